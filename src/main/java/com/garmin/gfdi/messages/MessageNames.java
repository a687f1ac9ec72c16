/*
 * Maps a numeric message id to a readable label and appends the id in parentheses. The lookup is
 * one stateless method on a shared singleton. Known ids sit in runs of consecutive numbers, and
 * each run is handled by its own nested switch whose default falls into the next run. Three ids
 * that sit apart from the runs are tested before any switch, and an id that no check matches ends
 * as "Unknown Message".
 */
package com.garmin.gfdi.messages;

/**
 * The method reads no fields, so every instance, including INSTANCE, gives the same answer for the
 * same id.
 */
public final class MessageNames {
    /**
     * Created eagerly when the class loads; it holds no state, so concurrent callers share nothing
     * mutable through it.
     */
    public static final MessageNames INSTANCE = new MessageNames();

    /**
     * Every path assigns str before the return, so the result is never null. For example, 5004
     * gives "File Data (5004)", and 5001, which no case lists, gives "Unknown Message (5001)".
     */
    public final String getMessageName(int messageId) {
        String str;
        // Ids 5000, 5052 and 5054 are tested first because they lie outside the runs below. The
        // nearby 5001, 5051 and 5053 are not tested here, go on into the switches, match no case
        // there and end as Unknown Message.
        if (messageId == 5000) {
            str = "Acknowledgement";
        } else if (messageId == 5052) {
            str = "Current Time";
        } else if (messageId == 5054) {
            str = "Compressed File Data";
        } else {
            // First run, 5002 through 5009. Any other id, including 5001 and 5010, goes to this
            // switch's default and on to the next switch.
            switch (messageId) {
                case 5002:
                    str = "Download File";
                    break;
                case 5003:
                    str = "Upload File";
                    break;
                case 5004:
                    str = "File Data";
                    break;
                case 5005:
                    str = "Create File";
                    break;
                case 5006:
                    str = "Delete File";
                    break;
                case 5007:
                    str = "Directory Filter";
                    break;
                case 5008:
                    str = "Set File Flags";
                    break;
                case 5009:
                    str = "File Ready";
                    break;
                // Each switch's default opens the next switch, so an id is compared against the
                // runs in ascending order until one case matches or the innermost default is
                // reached. If an id were listed in two switches, the earlier label would win,
                // because the first match breaks out and the later switch is never reached. A new
                // id belongs in the switch whose run it extends; Java rejects a duplicate case
                // label within one switch but not across switches.
                default:
                    // Second run, 5011 and 5012; 5013 is not listed and continues to the next
                    // switch.
                    switch (messageId) {
                        case 5011:
                            str = "FIT Definition";
                            break;
                        case 5012:
                            str = "FIT Data";
                            break;
                        default:
                            // Third run, 5014 through 5016; 5017 and 5018 are not listed and fall
                            // through to the next switch.
                            switch (messageId) {
                                case 5014:
                                    str = "Weather Request";
                                    break;
                                case 5015:
                                    str = "Weather Alert";
                                    break;
                                case 5016:
                                    str = "LT Tracking Request";
                                    break;
                                default:
                                    // Fourth run, 5019 and 5020; 5021 is not listed and continues
                                    // on.
                                    switch (messageId) {
                                        case 5019:
                                            str = "Ephemeris Data Request";
                                            break;
                                        case 5020:
                                            str = "Ephemeris Data";
                                            break;
                                        default:
                                            // Fifth and longest of the early runs, ten consecutive
                                            // ids from 5022 through 5031, each with its own case;
                                            // 5032 is not among them and passes on.
                                            switch (messageId) {
                                                case 5022:
                                                    str = "Cancel File Transfer";
                                                    break;
                                                case 5023:
                                                    str = "Battery Status";
                                                    break;
                                                case 5024:
                                                    str = "Device Information";
                                                    break;
                                                case 5025:
                                                    str = "LT Stop Tracking";
                                                    break;
                                                case 5026:
                                                    str = "Set Device Settings";
                                                    break;
                                                case 5027:
                                                    str = "Queued Download";
                                                    break;
                                                case 5028:
                                                    str = "Ephemeris EPO Request";
                                                    break;
                                                case 5029:
                                                    str = "Ephemeris EPO Data";
                                                    break;
                                                case 5030:
                                                    str = "System Event";
                                                    break;
                                                case 5031:
                                                    str = "Supported File Types";
                                                    break;
                                                default:
                                                    // Sixth run, 5033 through 5037; 5038 is not listed
                                                    // and goes on to the next switch.
                                                    switch (messageId) {
                                                        case 5033:
                                                            str = "GNCS Notification Source";
                                                            break;
                                                        case 5034:
                                                            str = "GNCS Control Point";
                                                            break;
                                                        case 5035:
                                                            str = "GNCS Data Source";
                                                            break;
                                                        case 5036:
                                                            str = "GNCS Notification Service Subscription";
                                                            break;
                                                        case 5037:
                                                            str = "Sync Request";
                                                            break;
                                                        default:
                                                            // Seventh run, 5039 through 5050. Ids from 5051 up
                                                            // to 5100 match nothing here or below, apart from
                                                            // 5052 and 5054, which the opening if chain has
                                                            // already handled.
                                                            switch (messageId) {
                                                                case 5039:
                                                                    str = "Find My Phone";
                                                                    break;
                                                                case 5040:
                                                                    str = "Cancel Find My Phone";
                                                                    break;
                                                                case 5041:
                                                                    str = "Music Control";
                                                                    break;
                                                                case 5042:
                                                                    str = "Music Control Capabilities";
                                                                    break;
                                                                case 5043:
                                                                    str = "Protobuf Request";
                                                                    break;
                                                                case 5044:
                                                                    str = "Protobuf Response";
                                                                    break;
                                                                case 5045:
                                                                    str = "Cancel Protobuf";
                                                                    break;
                                                                case 5046:
                                                                    str = "LT Auto Start Tracking";
                                                                    break;
                                                                case 5047:
                                                                    str = "LT Auto Start Cancel";
                                                                    break;
                                                                case 5048:
                                                                    str = "LT Auto Start Failure";
                                                                    break;
                                                                case 5049:
                                                                    str = "Music Entity Update";
                                                                    break;
                                                                case 5050:
                                                                    str = "Configuration";
                                                                    break;
                                                                default:
                                                                    // Last run, 5101 through 5112, a block set well
                                                                    // above the others; 5100 and 5113 are not listed and
                                                                    // reach the final default.
                                                                    switch (messageId) {
                                                                        case 5101:
                                                                            str = "Auth Negotiation Begin";
                                                                            break;
                                                                        case 5102:
                                                                            str = "LTK Reconnect";
                                                                            break;
                                                                        case 5103:
                                                                            str = "STK Begin Generation";
                                                                            break;
                                                                        case 5104:
                                                                            str = "Confirm Number";
                                                                            break;
                                                                        case 5105:
                                                                            str = "STK Rand Number";
                                                                            break;
                                                                        case 5106:
                                                                            str = "STK Generation Status";
                                                                            break;
                                                                        case 5107:
                                                                            str = "LTK Key Distribution";
                                                                            break;
                                                                        case 5108:
                                                                            str = "Session Key SKD Distribution";
                                                                            break;
                                                                        case 5109:
                                                                            str = "Session Key Verification";
                                                                            break;
                                                                        case 5110:
                                                                            str = "Passkey Redisplay";
                                                                            break;
                                                                        case 5111:
                                                                            str = "Secure Session";
                                                                            break;
                                                                        case 5112:
                                                                            str = "Out-of-Band Passkey Data";
                                                                            break;
                                                                        // Every id that no earlier test matched ends here,
                                                                        // including zero, negative values and very large
                                                                        // numbers.
                                                                        default:
                                                                            str = "Unknown Message";
                                                                            break;
                                                                    }
                                                            }
                                                    }
                                            }
                                    }
                            }
                    }
            }
        }
        // The id is always appended, so two unlisted ids stay distinguishable even though both map
        // to the same label; for example, 7000 yields "Unknown Message (7000)" and 7001 yields
        // "Unknown Message (7001)".
        return str + " (" + messageId + ")";
    }
}
