/*
 * Wraps one of three kinds of device reference, so a when over DeviceReference can cover every
 * case.
 */
package app.model

sealed class DeviceReference {
    data class PresetReference(val presetCode: UInt) : DeviceReference()
    data class QuickTextReference(val quickText: QuickText) : DeviceReference()
    /**
     * The full name is needed because the nested ContactReference would shadow the model class
     * here.
     */
    data class ContactReference(val contactReference: app.model.ContactReference) : DeviceReference()
}
