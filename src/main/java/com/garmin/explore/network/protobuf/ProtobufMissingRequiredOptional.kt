/*
 * Unchecked exception whose message is the name followed by the message in parentheses.
 */
package com.garmin.explore.network.protobuf

import com.google.protobuf.Message

class ProtobufMissingRequiredOptional(name: String, message: Message) : RuntimeException("$name($message)")
