package app.handshake

/** Handed to a handshake strategy when it starts; the strategies call nothing on it. */
interface HandshakeDelegate
