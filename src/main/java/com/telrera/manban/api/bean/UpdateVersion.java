/*
 * Holds version text, a force flag, download_url, url and update_info strings.
 */
package com.telrera.manban.api.bean;

public class UpdateVersion {

    public String new_version;

    public boolean force;

    public String download_url;

    public String url;

    public String update_info;

}
