/*
 * Describes message 46, debug_sample, as a shared static Mesg template. It holds plain timestamp
 * and count fields of several numeric types, plus byte fields whose FieldComponent lists tell the
 * decoder how to split packed bits into other fields of this same message. time256 expands into
 * fractional_timestamp, and the three diff_* fields expand into raw and diff. Components are
 * attached by list position straight after each addField call, so the order of addField calls must
 * not change.
 */
package com.garmin.fit;

public class DebugSampleMesg extends Mesg {
    /**
     * The template is filled once, when the class is initialized, by the static block below.
     */
    public static final Mesg debugSampleMesg = new Mesg("debug_sample", 46);

    static {
        // timestamp is added first and so sits at index 0; the fields.get indexes below count from
        // it.
        debugSampleMesg.addField(new Field("timestamp", 253, 134, 1.0, 0, "s", false, Profile.Type.DATE_TIME));

        // With scale 256.0, a stored time256 of 128 reads as 128 / 256.0 = 0.5 s.
        debugSampleMesg.addField(new Field("time256", 0, 2, 256.0, 0, "s", false, Profile.Type.UINT8));
        // fields.get(1) is time256, the second field added. Its single component sends all 8 bits
        // to number 8, fractional_timestamp, using the same 256.0 scale, so each step still means
        // 1/256 s.
        debugSampleMesg.fields.get(1).components.add(new FieldComponent(8, false, 8, 256.0, 0));

        // raw (number 2) is unsigned and diff (number 3) is signed; both are the targets named by
        // the first argument of the packed-field components below.
        debugSampleMesg.addField(new Field("raw", 2, 132, 1.0, 0, "counts", false, Profile.Type.UINT16));
        debugSampleMesg.addField(new Field("diff", 3, 131, 1.0, 0, "counts", false, Profile.Type.SINT16));

        // Each packed field holds 3 groups: a 16-bit "raw" value followed by 7 "diff" values
        debugSampleMesg.addField(new Field("diff_4bit_8s_3ch", 5, 13, 1.0, 0, "", false, Profile.Type.BYTE));
        // fields.get(4) is diff_4bit_8s_3ch, the fifth field added. A group spans 16 + 7 × 4 = 44
        // bits, so the three groups take 132 bits, which rounds up to 17 bytes.
        debugSampleMesg.fields.get(4).components.add(new FieldComponent(2, false, 16, 1.0, 0));
        debugSampleMesg.fields.get(4).components.add(new FieldComponent(3, false, 4, 1.0, 0));
        debugSampleMesg.fields.get(4).components.add(new FieldComponent(3, false, 4, 1.0, 0));
        debugSampleMesg.fields.get(4).components.add(new FieldComponent(3, false, 4, 1.0, 0));
        debugSampleMesg.fields.get(4).components.add(new FieldComponent(3, false, 4, 1.0, 0));
        debugSampleMesg.fields.get(4).components.add(new FieldComponent(3, false, 4, 1.0, 0));
        debugSampleMesg.fields.get(4).components.add(new FieldComponent(3, false, 4, 1.0, 0));
        debugSampleMesg.fields.get(4).components.add(new FieldComponent(3, false, 4, 1.0, 0));
        // The second group repeats the pattern unchanged: one 16-bit component for raw, then seven
        // 4-bit components for diff. That gives 3 × 8 = 24 entries in all.
        debugSampleMesg.fields.get(4).components.add(new FieldComponent(2, false, 16, 1.0, 0));
        debugSampleMesg.fields.get(4).components.add(new FieldComponent(3, false, 4, 1.0, 0));
        debugSampleMesg.fields.get(4).components.add(new FieldComponent(3, false, 4, 1.0, 0));
        debugSampleMesg.fields.get(4).components.add(new FieldComponent(3, false, 4, 1.0, 0));
        debugSampleMesg.fields.get(4).components.add(new FieldComponent(3, false, 4, 1.0, 0));
        debugSampleMesg.fields.get(4).components.add(new FieldComponent(3, false, 4, 1.0, 0));
        debugSampleMesg.fields.get(4).components.add(new FieldComponent(3, false, 4, 1.0, 0));
        debugSampleMesg.fields.get(4).components.add(new FieldComponent(3, false, 4, 1.0, 0));
        // This is the third and last group. Components are consumed in sequence, so adding or
        // dropping any entry shifts every later bit boundary and changes what each diff receives.
        debugSampleMesg.fields.get(4).components.add(new FieldComponent(2, false, 16, 1.0, 0));
        debugSampleMesg.fields.get(4).components.add(new FieldComponent(3, false, 4, 1.0, 0));
        debugSampleMesg.fields.get(4).components.add(new FieldComponent(3, false, 4, 1.0, 0));
        debugSampleMesg.fields.get(4).components.add(new FieldComponent(3, false, 4, 1.0, 0));
        debugSampleMesg.fields.get(4).components.add(new FieldComponent(3, false, 4, 1.0, 0));
        debugSampleMesg.fields.get(4).components.add(new FieldComponent(3, false, 4, 1.0, 0));
        debugSampleMesg.fields.get(4).components.add(new FieldComponent(3, false, 4, 1.0, 0));
        debugSampleMesg.fields.get(4).components.add(new FieldComponent(3, false, 4, 1.0, 0));
        // diff_8bit_8s_3ch, at index 5, uses the same layout with 8-bit diffs: 16 + 7 × 8 = 72
        // bits per group, or 216 bits (27 bytes) for all three.
        debugSampleMesg.addField(new Field("diff_8bit_8s_3ch", 6, 13, 1.0, 0, "", false, Profile.Type.BYTE));
        // This first 16-bit component again targets raw, and the 8-bit components after it target
        // diff.
        debugSampleMesg.fields.get(5).components.add(new FieldComponent(2, false, 16, 1.0, 0));
        debugSampleMesg.fields.get(5).components.add(new FieldComponent(3, false, 8, 1.0, 0));
        debugSampleMesg.fields.get(5).components.add(new FieldComponent(3, false, 8, 1.0, 0));
        debugSampleMesg.fields.get(5).components.add(new FieldComponent(3, false, 8, 1.0, 0));
        debugSampleMesg.fields.get(5).components.add(new FieldComponent(3, false, 8, 1.0, 0));
        debugSampleMesg.fields.get(5).components.add(new FieldComponent(3, false, 8, 1.0, 0));
        debugSampleMesg.fields.get(5).components.add(new FieldComponent(3, false, 8, 1.0, 0));
        debugSampleMesg.fields.get(5).components.add(new FieldComponent(3, false, 8, 1.0, 0));
        debugSampleMesg.fields.get(5).components.add(new FieldComponent(2, false, 16, 1.0, 0));
        debugSampleMesg.fields.get(5).components.add(new FieldComponent(3, false, 8, 1.0, 0));
        debugSampleMesg.fields.get(5).components.add(new FieldComponent(3, false, 8, 1.0, 0));
        debugSampleMesg.fields.get(5).components.add(new FieldComponent(3, false, 8, 1.0, 0));
        debugSampleMesg.fields.get(5).components.add(new FieldComponent(3, false, 8, 1.0, 0));
        debugSampleMesg.fields.get(5).components.add(new FieldComponent(3, false, 8, 1.0, 0));
        debugSampleMesg.fields.get(5).components.add(new FieldComponent(3, false, 8, 1.0, 0));
        debugSampleMesg.fields.get(5).components.add(new FieldComponent(3, false, 8, 1.0, 0));
        debugSampleMesg.fields.get(5).components.add(new FieldComponent(2, false, 16, 1.0, 0));
        debugSampleMesg.fields.get(5).components.add(new FieldComponent(3, false, 8, 1.0, 0));
        debugSampleMesg.fields.get(5).components.add(new FieldComponent(3, false, 8, 1.0, 0));
        debugSampleMesg.fields.get(5).components.add(new FieldComponent(3, false, 8, 1.0, 0));
        debugSampleMesg.fields.get(5).components.add(new FieldComponent(3, false, 8, 1.0, 0));
        debugSampleMesg.fields.get(5).components.add(new FieldComponent(3, false, 8, 1.0, 0));
        debugSampleMesg.fields.get(5).components.add(new FieldComponent(3, false, 8, 1.0, 0));
        debugSampleMesg.fields.get(5).components.add(new FieldComponent(3, false, 8, 1.0, 0));
        // diff_13bit_8s_3ch, at index 6, uses 13-bit diffs: 16 + 7 × 13 = 107 bits per group and
        // 321 bits in all, so it needs 41 bytes. The group boundaries at bits 107 and 214 do not
        // fall on byte edges.
        debugSampleMesg.addField(new Field("diff_13bit_8s_3ch", 7, 13, 1.0, 0, "", false, Profile.Type.BYTE));
        // The counts match the two fields above: one 16-bit component for raw and seven for diff
        // in each of three groups.
        debugSampleMesg.fields.get(6).components.add(new FieldComponent(2, false, 16, 1.0, 0));
        debugSampleMesg.fields.get(6).components.add(new FieldComponent(3, false, 13, 1.0, 0));
        debugSampleMesg.fields.get(6).components.add(new FieldComponent(3, false, 13, 1.0, 0));
        debugSampleMesg.fields.get(6).components.add(new FieldComponent(3, false, 13, 1.0, 0));
        debugSampleMesg.fields.get(6).components.add(new FieldComponent(3, false, 13, 1.0, 0));
        debugSampleMesg.fields.get(6).components.add(new FieldComponent(3, false, 13, 1.0, 0));
        debugSampleMesg.fields.get(6).components.add(new FieldComponent(3, false, 13, 1.0, 0));
        debugSampleMesg.fields.get(6).components.add(new FieldComponent(3, false, 13, 1.0, 0));
        debugSampleMesg.fields.get(6).components.add(new FieldComponent(2, false, 16, 1.0, 0));
        debugSampleMesg.fields.get(6).components.add(new FieldComponent(3, false, 13, 1.0, 0));
        debugSampleMesg.fields.get(6).components.add(new FieldComponent(3, false, 13, 1.0, 0));
        debugSampleMesg.fields.get(6).components.add(new FieldComponent(3, false, 13, 1.0, 0));
        debugSampleMesg.fields.get(6).components.add(new FieldComponent(3, false, 13, 1.0, 0));
        debugSampleMesg.fields.get(6).components.add(new FieldComponent(3, false, 13, 1.0, 0));
        debugSampleMesg.fields.get(6).components.add(new FieldComponent(3, false, 13, 1.0, 0));
        debugSampleMesg.fields.get(6).components.add(new FieldComponent(3, false, 13, 1.0, 0));
        debugSampleMesg.fields.get(6).components.add(new FieldComponent(2, false, 16, 1.0, 0));
        debugSampleMesg.fields.get(6).components.add(new FieldComponent(3, false, 13, 1.0, 0));
        debugSampleMesg.fields.get(6).components.add(new FieldComponent(3, false, 13, 1.0, 0));
        debugSampleMesg.fields.get(6).components.add(new FieldComponent(3, false, 13, 1.0, 0));
        debugSampleMesg.fields.get(6).components.add(new FieldComponent(3, false, 13, 1.0, 0));
        debugSampleMesg.fields.get(6).components.add(new FieldComponent(3, false, 13, 1.0, 0));
        debugSampleMesg.fields.get(6).components.add(new FieldComponent(3, false, 13, 1.0, 0));
        debugSampleMesg.fields.get(6).components.add(new FieldComponent(3, false, 13, 1.0, 0));
        // fractional_timestamp is number 8, the field time256's component writes to. With scale
        // 32768.0, a stored 16384 reads as 0.5 s.
        debugSampleMesg.addField(new Field("fractional_timestamp", 8, 132, 32768.0, 0, "s", false, Profile.Type.UINT16));
        debugSampleMesg.addField(new Field("stream_index", 11, 2, 1.0, 0, "", false, Profile.Type.UINT8));
        debugSampleMesg.addField(new Field("sample_status", 12, 13, 1.0, 0, "", false, Profile.Type.BYTE));
        // raw32, sraw16, sraw32, rawf32 and rawd64 carry the same counts unit as raw, but in other
        // numeric types and with no components.
        debugSampleMesg.addField(new Field("raw32", 17, 134, 1.0, 0, "counts", false, Profile.Type.UINT32));
        debugSampleMesg.addField(new Field("sraw16", 18, 131, 1.0, 0, "counts", false, Profile.Type.SINT16));
        debugSampleMesg.addField(new Field("sraw32", 19, 133, 1.0, 0, "counts", false, Profile.Type.SINT32));
        debugSampleMesg.addField(new Field("rawf32", 20, 136, 1.0, 0, "counts", false, Profile.Type.FLOAT32));
        debugSampleMesg.addField(new Field("rawd64", 21, 137, 1.0, 0, "counts", false, Profile.Type.FLOAT64));
        // sample_count is the only field in this message with the UINT8Z profile type.
        debugSampleMesg.addField(new Field("sample_count", 22, 10, 1.0, 0, "", false, Profile.Type.UINT8Z));
        debugSampleMesg.addField(new Field("checksum", 252, 2, 1.0, 0, "", false, Profile.Type.CHECKSUM));
        debugSampleMesg.addField(new Field("pad", 251, 13, 1.0, 0, "", false, Profile.Type.BYTE));
    }

    /**
     * Wraps an existing generic Mesg as a DebugSampleMesg.
     */
    public DebugSampleMesg(final Mesg mesg) {
        super(mesg);
    }
}
