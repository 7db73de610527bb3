/*
 * Reads every phone-number row from the device contacts on one background thread, groups the rows
 * into a two-level map and publishes the map through contactLiveData. doAction queues a read on a
 * single-thread executor. The read caches the content resolver and queries the rows that have a
 * phone number. It keys the outer map by the upper-cased first character of each row's phonebook
 * label and the inner map by display name, then posts the result. onCleared shuts the executor
 * down when the view model is discarded.
 */
package com.telrera.manban.ui.student.ViewModel;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.telrera.manban.api.bean.base.Mobile;
import com.telrera.manban.api.bean.base.Student;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContactViewModel extends AndroidViewModel {
    private ContentResolver contentResolver;
    public final MutableLiveData<ArrayMap<Character, ArrayMap<String, Student>>> contactLiveData = new MutableLiveData<>();
    /**
     * Single-thread pool, so queued reads run one at a time in call order. It is declared as
     * Executor but cast back to ExecutorService in onCleared.
     */
    private final Executor executor;

    public ContactViewModel(@NonNull Application application) {
        super(application);
        executor = Executors.newFixedThreadPool(1);
    }

    private void action() {
        // Uses postValue because this runs on the executor thread, not the main thread. If two
        // reads finish before the main thread handles the first, observers see only the latest
        // map.
        contactLiveData.postValue(getContent());
    }

    private ArrayMap<Character, ArrayMap<String, Student>> getContent() {
        if (null == contentResolver) {
            contentResolver = getApplication().getContentResolver();
        }
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone._ID,//_id
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,//display_name
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,//sort_key
                ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER,//has_phone_number
                ContactsContract.CommonDataKinds
                        .Phone.NUMBER,//data1
                "phonebook_label"
        };
        // Keeps only rows whose contact has a phone number, sorted by phonebook label, then by
        // sort key. The app needs contacts read permission, or the query throws a
        // SecurityException on the executor thread.
        String where = ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " = ?";
        String[] selectionArgs = new String[]{"1"};
        String[] sort_keys = new String[]{"phonebook_label", ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY};
        Cursor cursor = contentResolver.query(uri, projection, where, selectionArgs, sort_keys[0] + "," + sort_keys[1] + " ASC");
        ArrayMap<Character, ArrayMap<String, Student>> studentArrayMap = new ArrayMap<>();
        SimpleArrayMap<String, Student> studentArrayMapFirst = new ArrayMap<>();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order: 5 is phonebook_label, 1 is the
                // display name and 4 is the number. Reordering the projection breaks these reads.
                String label = cursor.getString(5);
                // contacts without a phonebook label are grouped under a placeholder character
                char labelCount = TextUtils.isEmpty(label) ? '☐' : (label.toUpperCase()).charAt(0);
                String name = cursor.getString(1);
                String mobile = cursor.getString(4);
                studentArrayMapFirst = studentArrayMap.get(labelCount);
                if (null == studentArrayMapFirst) {
                    studentArrayMapFirst = new ArrayMap<>();
                    studentArrayMap.put(labelCount, (ArrayMap<String, Student>) studentArrayMapFirst);
                }
                // Rows are merged by display name only. Two rows named "Li" with numbers A and B
                // give one Student whose mobiles list holds both, even if they come from different
                // contacts.
                Student student = studentArrayMapFirst.get(name);
                if (null == student) {
                    student = new Student();
                    studentArrayMapFirst.put(name, student);
                    student.name = name;
                    student.mobiles = new ArrayList<>();
                }
                student.mobiles.add(new Mobile("本人", mobile));
            }
        }
        if (null != cursor) {
            cursor.close();
        }
        return studentArrayMap;
    }

    public void doAction() {
        executor.execute(() -> this.action());
    }

    @Override
    protected void onCleared() {
        // shutdown lets an already queued read finish but refuses new ones, so doAction must not
        // be called after this.
        super.onCleared();
        ((ExecutorService) executor).shutdown();
    }
}
