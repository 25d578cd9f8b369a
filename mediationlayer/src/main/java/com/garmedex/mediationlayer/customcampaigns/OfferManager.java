/*
 * Shared store of ad offers kept sorted by bid, highest first, so the first match is the best one.
 * addOffer ignores offers without HTML and re-sorts after each insert. getCurrentOffer returns the
 * first unexpired offer of the requested ad and network type, or an empty UNKNOWN offer instead of
 * null.
 */
package com.garmedex.mediationlayer.customcampaigns;

import com.garmedex.mediationlayer.MediationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public enum OfferManager {

    INSTANCE;

    private List<AdInfo> offers = new ArrayList<>();

    public void addOffer(AdInfo offer) {
        if (offer.getHtml() != null) {

            offers.add(offer);

            sortOffers();
        }
    }


    private void sortOffers() {
        Collections.sort(offers, new Comparator<AdInfo>() {
            @Override
            public int compare(final AdInfo offer, final AdInfo offer1) {
                // Arguments are swapped for descending order; Collections.sort is stable, so equal
                // bids keep insertion order.
                return Float.compare(offer1.getBid(), offer.getBid());
            }
        });
    }

    public AdInfo getCurrentOffer(MediationType type, NetworkType networkType) {
        for (AdInfo offerModel : offers) {
            if (offerModel.getType() == type && networkType == offerModel.getNetworkType()  && !isOfferExpired(offerModel)) {
                return offerModel;
            }
        }
        return new AdInfo.Builder()
                .type(MediationType.UNKNOWN)
                .html("")
                .networkType(NetworkType.GENERAL)
                .build();
    }

    private boolean isOfferExpired(AdInfo offerModel) {
        long date = System.currentTimeMillis();
        if (Long.valueOf(offerModel.getExpireDate()) < date) {

            return true;
        }
        return false;
    }

}
