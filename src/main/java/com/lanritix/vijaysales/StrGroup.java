package com.lanritix.vijaysales;

import java.util.ArrayList;

/** A store-locator group: a city and its stores. */
public class StrGroup {
	public String Name;
	public ArrayList<StrChild> Items = new ArrayList<StrChild>();
}
