/*
 * Turns one JSON object into an Org, copying each known key onto the matching field only when the
 * key is present and not JSON null, so absent or null keys leave the field at whatever a new Org
 * holds. Count keys go through getAsInt, flag keys through getAsBoolean and text keys through
 * getAsString, while image_resolution, the string lists and children are bound by a plain Gson
 * made inside each call. Gson calls deserialize for each Org value handled by this adapter; the
 * method fills a local Org, then writes it to the org field and returns it. A value of the wrong
 * shape makes a getter or fromJson throw, which ends the call before the field is written.
 */
package com.telrera.manban.api.bean.deserialize;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.telrera.manban.api.bean.base.ImageResolution;
import com.telrera.manban.api.bean.base.Org;

import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Its only state is the org field, and only the return at the bottom of deserialize writes it.
 */
public class OrgDeserialize implements JsonDeserializer<Org> {

  /**
   * Starts as a blank Org and is replaced only when a call reaches the final return; the
   * non-object path and any thrown exception leave it unchanged. The parse itself works on a local
   * of the same name and never reads this field.
   */
  Org org = new Org();

  /**
   * The typeOfT and context arguments are never consulted, so nested values do not go back through
   * the caller's Gson setup but through the local gson below.
   */
  @Override public Org deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    // Made anew on each call and used only for the nested values near the end: image_resolution,
    // the four string lists and children.
    Gson gson = new Gson();
    // For a non-object element (array, primitive or JSON null), the raw text is logged and a
    // blank Org is returned.
    if (!json.isJsonObject()) {
      Logger.e("Not a JSON Object:\n" + json.toString());
      // This early return hands back a separate blank Org and does not write the org field.
      return new Org();
    }
    JsonObject jobject = json.getAsJsonObject();

    // A fresh Org for each call, held locally so fields from an earlier payload, or from a parse
    // running at once on another thread, never leak into this one.
    Org org = new Org();

    // Every key below follows the same pattern: has() guards the lookup, and a present but null
    // value such as "student_quota": null is skipped, so the field keeps its default. getAsInt
    // accepts a number or numeric text, so both 30 and "30" give 30, while text such as "n/a"
    // throws and ends the whole parse.
    if (jobject.has("student_quota")) {
      JsonElement elem = jobject.get("student_quota");
      if (elem != null && !elem.isJsonNull()) {
        org.student_quota = elem.getAsInt();
      }
    }

    if (jobject.has("student_count")) {
      JsonElement elem = jobject.get("student_count");
      if (elem != null && !elem.isJsonNull()) {
        org.student_count = elem.getAsInt();
      }
    }

    if (jobject.has("class_count")) {
      JsonElement elem = jobject.get("class_count");
      if (elem != null && !elem.isJsonNull()) {
        org.class_count = elem.getAsInt();
      }
    }

    if (jobject.has("card_type_count")) {
      JsonElement elem = jobject.get("card_type_count");
      if (elem != null && !elem.isJsonNull()) {
        org.card_type_count = elem.getAsInt();
      }
    }

    if (jobject.has("admin_quota")) {
      JsonElement elem = jobject.get("admin_quota");
      if (elem != null && !elem.isJsonNull()) {
        org.admin_quota = elem.getAsInt();
      }
    }

    if (jobject.has("id")) {
      JsonElement elem = jobject.get("id");
      if (elem != null && !elem.isJsonNull()) {
        org.id = elem.getAsInt();
      }
    }

    if (jobject.has("sms_buy_count")) {
      JsonElement elem = jobject.get("sms_buy_count");
      if (elem != null && !elem.isJsonNull()) {
        org.sms_buy_count = elem.getAsInt();
      }
    }

    if (jobject.has("sms_reward_count")) {
      JsonElement elem = jobject.get("sms_reward_count");
      if (elem != null && !elem.isJsonNull()) {
        org.sms_reward_count = elem.getAsInt();
      }
    }

    if (jobject.has("trial_remains")) {
      JsonElement elem = jobject.get("trial_remains");
      if (elem != null && !elem.isJsonNull()) {
        org.trial_remains = elem.getAsInt();
      }
    }

    if (jobject.has("teacher_quota")) {
      JsonElement elem = jobject.get("teacher_quota");
      if (elem != null && !elem.isJsonNull()) {
        org.teacher_quota = elem.getAsInt();
      }
    }

    if (jobject.has("org_unread_msg_count")) {
      JsonElement elem = jobject.get("org_unread_msg_count");
      if (elem != null && !elem.isJsonNull()) {
        org.org_unread_msg_count = elem.getAsInt();
      }
    }

    if (jobject.has("org_quota")) {
      JsonElement elem = jobject.get("org_quota");
      if (elem != null && !elem.isJsonNull()) {
        org.org_quota = elem.getAsInt();
      }
    }

    if (jobject.has("org_count")) {
      JsonElement elem = jobject.get("org_count");
      if (elem != null && !elem.isJsonNull()) {
        org.org_count = elem.getAsInt();
      }
    }

    if (jobject.has("parent_id")) {
      JsonElement elem = jobject.get("parent_id");
      if (elem != null && !elem.isJsonNull()) {
        org.parent_id = elem.getAsInt();
      }
    }

    // Flags use getAsBoolean, which returns a JSON boolean as is and otherwise parses the text
    // with Boolean.parseBoolean, so "TRUE" gives true while 1 or "yes" gives false without any
    // error.
    if (jobject.has("simulated")) {
      JsonElement elem = jobject.get("simulated");
      if (elem != null && !elem.isJsonNull()) {
        org.simulated = elem.getAsBoolean();
      }
    }

    if (jobject.has("finance_system")) {
      JsonElement elem = jobject.get("finance_system");
      if (elem != null && !elem.isJsonNull()) {
        org.finance_system = elem.getAsBoolean();
      }
    }

    if (jobject.has("finance_auth")) {
      JsonElement elem = jobject.get("finance_auth");
      if (elem != null && !elem.isJsonNull()) {
        org.finance_auth = elem.getAsBoolean();
      }
    }

    if (jobject.has("merchant_open")) {
      JsonElement elem = jobject.get("merchant_open");
      if (elem != null && !elem.isJsonNull()) {
        org.merchant_open = elem.getAsBoolean();
      }
    }

    if (jobject.has("wechat_pay_open")) {
      JsonElement elem = jobject.get("wechat_pay_open");
      if (elem != null && !elem.isJsonNull()) {
        org.wechat_pay_open = elem.getAsBoolean();
      }
    }

    if (jobject.has("share_staff")) {
      JsonElement elem = jobject.get("share_staff");
      if (elem != null && !elem.isJsonNull()) {
        org.share_staff = elem.getAsBoolean();
      }
    }

    if (jobject.has("pos_pay")) {
      JsonElement elem = jobject.get("pos_pay");
      if (elem != null && !elem.isJsonNull()) {
        org.pos_pay = elem.getAsBoolean();
      }
    }

    if (jobject.has("edition_expired")) {
      JsonElement elem = jobject.get("edition_expired");
      if (elem != null && !elem.isJsonNull()) {
        org.edition_expired = elem.getAsBoolean();
      }
    }

    if (jobject.has("can_edit_salesman")) {
      JsonElement elem = jobject.get("can_edit_salesman");
      if (elem != null && !elem.isJsonNull()) {
        org.can_edit_salesman = elem.getAsBoolean();
      }
    }

    if (jobject.has("teacher_assistant")) {
      JsonElement elem = jobject.get("teacher_assistant");
      if (elem != null && !elem.isJsonNull()) {
        org.teacher_assistant = elem.getAsBoolean();
      }
    }

    if (jobject.has("appointment_system")) {
      JsonElement elem = jobject.get("appointment_system");
      if (elem != null && !elem.isJsonNull()) {
        org.appointment_system = elem.getAsBoolean();
      }
    }

    if (jobject.has("course_arrangement_auth")) {
      JsonElement elem = jobject.get("course_arrangement_auth");
      if (elem != null && !elem.isJsonNull()) {
        org.course_arrangement_auth = elem.getAsBoolean();
      }
    }

    if (jobject.has("show_teacher_aval_time")) {
      JsonElement elem = jobject.get("show_teacher_aval_time");
      if (elem != null && !elem.isJsonNull()) {
        org.show_teacher_aval_time = elem.getAsBoolean();
      }
    }

    if (jobject.has("wechat_notify_enable")) {
      JsonElement elem = jobject.get("wechat_notify_enable");
      if (elem != null && !elem.isJsonNull()) {
        org.wechat_notify_enable = elem.getAsBoolean();
      }
    }

    if (jobject.has("remain_notify_enable")) {
      JsonElement elem = jobject.get("remain_notify_enable");
      if (elem != null && !elem.isJsonNull()) {
        org.remain_notify_enable = elem.getAsBoolean();
      }
    }

    /**
     * 机构绩效查看权限
     */
    if (jobject.has("teacher_perf_enable")) {
      JsonElement elem = jobject.get("teacher_perf_enable");
      if (elem != null && !elem.isJsonNull()) {
        org.teacher_perf_enable = elem.getAsBoolean();
      }
    }



    /**
     * 试用版
     */
    if (jobject.has("trial")) {
      JsonElement elem = jobject.get("trial");
      if (elem != null && !elem.isJsonNull()) {
        org.trial = elem.getAsBoolean();
      }
    }

    /**
     * 是否是试用机构
     */
    if (jobject.has("customer_trial")) {
      JsonElement elem = jobject.get("customer_trial");
      if (elem != null && !elem.isJsonNull()) {
        org.customer_trial = elem.getAsBoolean();
      }
    }

    // Unlike the other keys this one is camel case, and the lookup is case-sensitive, so a payload
    // sending is_cur_org would leave isCurOrg at its default.
    if (jobject.has("isCurOrg")) {
      JsonElement elem = jobject.get("isCurOrg");
      if (elem != null && !elem.isJsonNull()) {
        org.isCurOrg = elem.getAsBoolean();
      }
    }

    if (jobject.has("share_students_in_group")) {
      JsonElement elem = jobject.get("share_students_in_group");
      if (elem != null && !elem.isJsonNull()) {
        org.share_students_in_group = elem.getAsBoolean();
      }
    }

    if (jobject.has("org_store_open")) {
      JsonElement elem = jobject.get("org_store_open");
      if (elem != null && !elem.isJsonNull()) {
        org.org_store_open = elem.getAsBoolean();
      }
    }

    if (jobject.has("address")) {
      JsonElement elem = jobject.get("address");
      if (elem != null && !elem.isJsonNull()) {
        // getAsString returns the text of any primitive, so a number such as 42 becomes "42" and
        // true becomes "true"; an object value throws instead.
        org.address = elem.getAsString();
      }
    }

    // new_edition is read twice: here into its own field, and again just below as the preferred
    // source for edition.
    if (jobject.has("new_edition")) {
      JsonElement elem = jobject.get("new_edition");
      if (elem != null && !elem.isJsonNull()) {
        org.new_edition = elem.getAsString();
      }
    }

    // edition takes new_edition whenever that key exists and falls back to the edition key only
    // when new_edition is absent. With {"new_edition":"v2","edition":"pro"} edition is "v2"; with
    // {"edition":"pro"} it is "pro"; with {"new_edition":null,"edition":"pro"} the else branch is
    // skipped because has() is true, so edition keeps its default.
    if (jobject.has("new_edition")) {
      JsonElement elem = jobject.get("new_edition");
      if (elem != null && !elem.isJsonNull()) {
        org.edition = elem.getAsString();
      }
    } else if (jobject.has("edition")) {
      JsonElement elem = jobject.get("edition");
      if (elem != null && !elem.isJsonNull()) {
        org.edition = elem.getAsString();
      }
    }

    if (jobject.has("logo_uri")) {
      JsonElement elem = jobject.get("logo_uri");
      if (elem != null && !elem.isJsonNull()) {
        org.logo_uri = elem.getAsString();
      }
    }

    if (jobject.has("logo")) {
      JsonElement elem = jobject.get("logo");
      if (elem != null && !elem.isJsonNull()) {
        org.logo = elem.getAsString();
      }
    }

    if (jobject.has("name")) {
      JsonElement elem = jobject.get("name");
      if (elem != null && !elem.isJsonNull()) {
        org.name = elem.getAsString();
      }
    }

    if (jobject.has("tel")) {
      JsonElement elem = jobject.get("tel");
      if (elem != null && !elem.isJsonNull()) {
        org.tel = elem.getAsString();
      }
    }

    if (jobject.has("expire_date")) {
      JsonElement elem = jobject.get("expire_date");
      if (elem != null && !elem.isJsonNull()) {
        org.expire_date = elem.getAsString();
      }
    }

    if (jobject.has("user_role")) {
      JsonElement elem = jobject.get("user_role");
      if (elem != null && !elem.isJsonNull()) {
        org.user_role = elem.getAsString();
      }
    }

    if (jobject.has("admin_scope")) {
      JsonElement elem = jobject.get("admin_scope");
      if (elem != null && !elem.isJsonNull()) {
        org.admin_scope = elem.getAsString();
      }
    }

    if (jobject.has("type")) {
      JsonElement elem = jobject.get("type");
      if (elem != null && !elem.isJsonNull()) {
        org.type = elem.getAsString();
      }
    }

    if (jobject.has("sales_statistics_type")) {
      JsonElement elem = jobject.get("sales_statistics_type");
      if (elem != null && !elem.isJsonNull()) {
        org.sales_statistics_type = elem.getAsString();
      }
    }

    if (jobject.has("status")) {
      JsonElement elem = jobject.get("status");
      if (elem != null && !elem.isJsonNull()) {
        org.status = elem.getAsString();
      }
    }

    if (jobject.has("image_resolution")) {
      JsonElement elem = jobject.get("image_resolution");
      if (elem != null && !elem.isJsonNull()) {
        Type elementType = new TypeToken<ImageResolution>() {
        }.getType();
        // The nested object is bound by the local gson to ImageResolution; the TypeToken here
        // names the plain class, so it gives the same type as ImageResolution.class.
        org.image_resolution = gson.fromJson(elem, elementType);
      }
    }


    if (jobject.has("func")) {
      JsonElement elem = jobject.get("func");
      if (elem != null && !elem.isJsonNull()) {
        Type elementType = new TypeToken<List<String>>() {
        }.getType();
        // The anonymous TypeToken subclass keeps the String element type that erasure would drop,
        // so fromJson builds a List of String; a value that is not an array makes it throw. The
        // same binding is repeated for roles_name, roles and menu.
        org.func = gson.fromJson(elem, elementType);
      }
    }

    if (jobject.has("roles_name")) {
      JsonElement elem = jobject.get("roles_name");
      if (elem != null && !elem.isJsonNull()) {
        Type elementType = new TypeToken<List<String>>() {
        }.getType();
        org.roles_name = gson.fromJson(elem, elementType);
      }
    }

    if (jobject.has("roles")) {
      JsonElement elem = jobject.get("roles");
      if (elem != null && !elem.isJsonNull()) {
        Type elementType = new TypeToken<List<String>>() {
        }.getType();
        org.roles = gson.fromJson(elem, elementType);
      }
    }

    // These counts sit after the nested fields but are read exactly like the counts at the top;
    // the order of the checks only decides which bad value throws first.
    if (jobject.has("admin_count")) {
      JsonElement elem = jobject.get("admin_count");
      if (elem != null && !elem.isJsonNull()) {
        org.admin_count = elem.getAsInt();
      }
    }

    if (jobject.has("teacher_count")) {
      JsonElement elem = jobject.get("teacher_count");
      if (elem != null && !elem.isJsonNull()) {
        org.teacher_count = elem.getAsInt();
      }
    }

    if (jobject.has("course_count")) {
      JsonElement elem = jobject.get("course_count");
      if (elem != null && !elem.isJsonNull()) {
        org.course_count = elem.getAsInt();
      }
    }

    if (jobject.has("menu")) {
      JsonElement elem = jobject.get("menu");
      if (elem != null && !elem.isJsonNull()) {
        Type elementType = new TypeToken<List<String>>() {
        }.getType();
        org.menu = gson.fromJson(elem, elementType);
      }
    }

    if (jobject.has("children")) {
      JsonElement elem = jobject.get("children");
      if (elem != null && !elem.isJsonNull()) {
        Type elementType = new TypeToken<List<Org>>() {
        }.getType();
        // Child orgs are bound by the local gson, not by context, so the caller's registration of
        // this deserializer is not what parses them; their own children nest the same way through
        // that gson.
        org.children = gson.fromJson(elem, elementType);
      }
    }


    // Stores the finished Org in the field and returns that same instance, so the caller's result
    // and the field refer to one object.
    return this.org = org;
  }
}
