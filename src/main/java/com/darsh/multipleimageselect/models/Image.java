package com.darsh.multipleimageselect.models;

/** A device picture in the picker grid: its file path and whether it is picked. */
public class Image {
    public String path;
    public boolean isSelected;

    public Image(String path, boolean isSelected) {
        this.path = path;
        this.isSelected = isSelected;
    }
}
