package com.telrera.manban.ui.workbench.popup;

import com.telrera.manban.app.MSession;

import javax.inject.Inject;

import retrofit2.Retrofit;

/**
 * Leads search popup as the app component knows it: nothing in the tree opens it, so it holds only
 * the fields the component injects (see SearchPopupByLeads_MembersInjector).
 */
public class SearchPopupByLeads {
    @Inject
    protected Retrofit retrofit;
    @Inject
    protected MSession mSession;
}
