package ui.devices

/** The page that the companion-device pairing instructions sheet shows; it opens on [Start]. */
enum class CompanionDevicePairingInstructionsViewState { Start, HowToPair, WhyPair, Unpair }
