/*
 * Serializable record, listed by ShiciListResponse, that holds two int ids (shici_id and user_id)
 * and eight strings. Six of the strings are the shici_ title, type, content, img, year and time,
 * and the other two are user_name and user_logo. Every field is public and also has a plain getter
 * and setter that read or write it unchanged with no checks, so direct field access and the
 * accessors are interchangeable.
 */
package com.galravia.art;

import java.io.Serializable;

public class Shici implements Serializable {
    /**
     * Both ids default to 0 when never set, and every string field defaults to null.
     */
    public int shici_id, user_id;

    public String shici_title, shici_type, shici_content, shici_img, shici_year, shici_time;
    public String user_name, user_logo;

    public int getShici_id() {
        return shici_id;
    }

    public void setShici_id(int shici_id) {
        this.shici_id = shici_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getShici_title() {
        return shici_title;
    }

    public void setShici_title(String shici_title) {
        this.shici_title = shici_title;
    }

    public String getShici_type() {
        return shici_type;
    }

    public void setShici_type(String shici_type) {
        this.shici_type = shici_type;
    }

    public String getShici_content() {
        return shici_content;
    }

    public void setShici_content(String shici_content) {
        this.shici_content = shici_content;
    }

    public String getShici_img() {
        return shici_img;
    }

    public void setShici_img(String shici_img) {
        this.shici_img = shici_img;
    }

    public String getShici_year() {
        return shici_year;
    }

    public void setShici_year(String shici_year) {
        this.shici_year = shici_year;
    }

    public String getShici_time() {
        return shici_time;
    }

    public void setShici_time(String shici_time) {
        this.shici_time = shici_time;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_logo() {
        return user_logo;
    }

    public void setUser_logo(String user_logo) {
        this.user_logo = user_logo;
    }
}
