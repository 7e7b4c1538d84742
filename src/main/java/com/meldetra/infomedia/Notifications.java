/*
 * Holds one notification's id, status, title, message, image path, creation date and comments as
 * public fields set by the constructor, with getters for the title, message, image path and date.
 */
package com.meldetra.infomedia;

/**
 * Plain data holder for one gallery item, in the style of Category.
 */
public class Notifications {
    public int id;
    public int notification_status;
    public String notification_title;
    public String notification_message;
    public String notification_image_path;
    public String date_create;
    public String comments;

    public String getNotification_title() {
        return notification_title;
    }

    public String getNotification_message() {
        return notification_message;
    }

    public String getNotification_image_path() {
        return notification_image_path;
    }

    public String getDate_create() {
        return date_create;
    }

    /**
     * Arguments follow the field order; the five String parameters can be swapped without a
     * compile error, for example the image path and the date.
     */
    public Notifications(int id, int notification_status, String notification_title, String notification_message,
                         String notification_image_path, String date_create, String comments)
    {
        this.id = id;
        this.notification_status = notification_status;
        this.notification_title = notification_title;
        this.notification_message = notification_message;
        this.notification_image_path = notification_image_path;
        this.date_create = date_create;
        this.comments = comments;
    }

}
