/*
 * Describes one image slot in an identity upload list. Each slot holds the local image path, the
 * URL to submit, a button label, a title and a tag that says which slot it is. It is Serializable,
 * so items can be passed around as a whole.
 */
package com.caltetra.qfq.model;

import java.io.Serializable;

public class RealNameImageItemModel implements Serializable {

    // item的图片的path
    private String imagePath;
    // 待提交的时候的提交图片的url
    private String imageUrlWaitForSubmit;
    private String buttonText;
    private String itemTitle; // 手持身份证，身份证正面，身份证反面等等的描述

    /**
     * A new item hides its button and is tagged as the front side of the ID card until the setters
     * change these values.
     */
    private boolean isNeedShowButton = false;
    private ITEM_TAG itemTag = ITEM_TAG.IDCARD_FRONT_SIDE;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUrlWaitForSubmit() {
        return imageUrlWaitForSubmit;
    }

    public void setImageUrlWaitForSubmit(String imageUrlWaitForSubmit) {
        this.imageUrlWaitForSubmit = imageUrlWaitForSubmit;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public boolean isNeedShowButton() {
        return isNeedShowButton;
    }

    /**
     * The setter drops the is prefix while the getter keeps it, which matches the usual bean
     * naming for boolean properties.
     */
    public void setNeedShowButton(boolean isNeedShowButton) {
        this.isNeedShowButton = isNeedShowButton;
    }

    public ITEM_TAG getItemTag() {
        return itemTag;
    }

    public void setItemTag(ITEM_TAG itemTag) {
        this.itemTag = itemTag;
    }

    /**
     * With Java serialization, enum constants are written by name, so renaming a constant breaks
     * previously serialized items, while reordering the constants does not.
     */
    public enum ITEM_TAG {
        IDCARD_IN_HAND, IDCARD_FRONT_SIDE, IDCARD_BACK_SIDE, OTHER
    }
}
