package com.telrera.manban.ui.student.popup;

import javax.inject.Inject;

import retrofit2.Retrofit;

/**
 * Leads filter popup as the app component knows it: nothing in the tree opens it, so it holds only
 * the field the component injects (see LeadsFilterPopup_MembersInjector).
 */
public class LeadsFilterPopup {
    @Inject
    protected Retrofit retrofit;
}
