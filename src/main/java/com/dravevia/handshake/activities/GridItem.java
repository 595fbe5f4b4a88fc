/*
 * Holds two strings, an image code and a name, each with a plain getter and setter.
 */
package com.dravevia.handshake.activities;

public class GridItem
{
    String ImageCde;
    String name;


    public String getImageCde() {
        return ImageCde;
    }

    public void setImageCde(String imageCde) {
        ImageCde = imageCde;
    }



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


}
