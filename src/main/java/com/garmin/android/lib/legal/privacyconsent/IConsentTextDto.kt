package com.garmin.android.lib.legal.privacyconsent

/**
 * A consent text as a consent web API returns it; each IConsentWebApi names its own shape.
 */
interface IConsentTextDto
