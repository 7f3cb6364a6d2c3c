package com.lanritix.vijaysales;

/** A store-locator group. StoreLocatorMain and StrExpandListAdapter only name the type. */
public class StrGroup {
}
