package com.garmin.explore.devicedefs.smart

/** How an inReach device answered a request to send an SOS message. */
enum class SendEmergencyMessageResponseStatus {
    Ok,
    GenericError,
    NotAvailable,
    AlreadyInEmergency,
    BadMessageUuid,
    DuplicateMessageUuid,
    MessageIsTooLarge,
    EmergencyNotStarted,
    NoText,
    AmbiguousRequest,
    MesgTypeUnavailable,
    BadMesgType,
    WrongMessageRequest,
    InvalidAttachmentType,
    InvalidAttachmentFormat,
    InvalidAttachmentQuality,
    AttachmentMissingInfo,
    AttachmentTooLarge,
    AttachmentIncompatible,
    InvalidExtraText,
    UnknownStatus,
}
