package com.bravebex.gamesdk.attribution.singularadapter;

import java.util.HashSet;
import java.util.Set;

/**
 * The countries, by locale country code, where Singular's data sharing is limited. The code names
 * none, so the list is empty.
 */
public class CountryList {
    private final Set<String> countryCodes = new HashSet<>();

    public boolean contains(String countryCode) {
        return countryCodes.contains(countryCode);
    }
}
