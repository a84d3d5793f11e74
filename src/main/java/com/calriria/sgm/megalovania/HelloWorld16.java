/*
 * Holds one category's four values as strings, set and read through plain accessors; the count is
 * kept as text, so any arithmetic on it needs parsing first.
 */
package com.calriria.sgm.megalovania;

/**
 * A wallpaper category, read by HelloWorld19 and shown by HelloWorld21.
 */
public class HelloWorld16 {
    private String id;
    private String name;
    private String picture;
    private String count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
