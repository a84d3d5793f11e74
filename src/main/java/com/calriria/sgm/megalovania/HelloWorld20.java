package com.calriria.sgm.megalovania;

/**
 * A song. The name starts empty, not null, because the song list's loading row is an empty song
 * and HelloWorld13.search lowercases every name.
 */
public class HelloWorld20 {
    private String name = "";
    private String picture;
    private String url;

    public HelloWorld20() {
    }

    public HelloWorld20(String name, String picture, String url) {
        this.name = name;
        this.picture = picture;
        this.url = url;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
