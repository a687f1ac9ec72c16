/*
 * Supplies the language code for the outdoor privacy policy. A few locales get a fixed code or
 * null, and getUrl replaces null with the US garminPrivacy code. Every other locale uses its own
 * garminPrivacy.
 */
package com.garmin.android.lib.legal

object LegalDocumentEnumExtension {
    fun LegalLocaleEnum.getOutdoorPrivacyPolicyLanguageCode(): String? {
        return when(this) {
            LegalLocaleEnum.BH_ar,
            LegalLocaleEnum.IL_ar,
            LegalLocaleEnum.KW_ar,
            LegalLocaleEnum.LB,
            LegalLocaleEnum.QA_ar -> "ar-AE"
            LegalLocaleEnum.IN_hi -> null
            LegalLocaleEnum.LU_lb -> null
            LegalLocaleEnum.MD -> "ro-RO"
            LegalLocaleEnum.SG_zh -> "en-SG"
            LegalLocaleEnum.VN -> "vi-VN"
            LegalLocaleEnum.RS_sr -> "rs-RS"
            else -> garminPrivacy
        }
    }
}
