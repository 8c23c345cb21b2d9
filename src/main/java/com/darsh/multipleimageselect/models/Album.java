package com.darsh.multipleimageselect.models;

/** An album of device pictures: its name and the path of its cover picture. */
public class Album {
    public String name;
    public String cover;

    public Album(String name, String cover) {
        this.name = name;
        this.cover = cover;
    }
}
