package com.calriria.sgm.megalovania;

/**
 * A more-apps entry: its name and its icon's folder. An empty App is the apps grid's loading row.
 */
public class App {
    private String name;
    private String pic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
