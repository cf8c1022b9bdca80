/*
 * A Teaser that carries only an ad unit identifier, set in the constructor and replaceable through
 * its setter.
 */
package com.alvalix.shared.models.local.teaser;

public class AdTeaser extends Teaser {
    private String adUnitId;

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdTeaser(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
