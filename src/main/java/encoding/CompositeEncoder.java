/*
 * Writes the elements of one structured value. Each call names the structure through a
 * SerialDescriptor and the element through its index within that structure. Nested values go
 * either through encodeSerializableElement, which hands the value to a kotlinx
 * SerializationStrategy, or through beginStructure.
 */
package encoding;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.encoding.Encoder;

public interface CompositeEncoder
{
	void encodeBoolean(SerialDescriptor $this$encodeBoolean, int index, boolean value);
	void encodeByte(SerialDescriptor $this$encodeByte, int index, byte bite);
	void encodeChar(SerialDescriptor $this$encodeChar, int index, char c);
	void encodeDouble(SerialDescriptor $this$encodeDouble, int index, double dub);
	void encodeFloat(SerialDescriptor $this$encodeFloat, int index, float f);
	void encodeInt(SerialDescriptor $this$encodeInt, int index, int i);
	void encodeLong(SerialDescriptor $this$encodeLong, int index, long lng);
	void encodeShort(SerialDescriptor $this$encodeShort, int index, short shrt);
	void encodeString(SerialDescriptor $this$encodeString, int index, String s);
	/**
	 * Returns an Encoder for the element at index, not for the whole structure.
	 */
	Encoder beginStructure(SerialDescriptor $this$beginStructure, int index);
	<T> void encodeSerializableElement(SerialDescriptor $this$encodeSerializableElement, int index, SerializationStrategy serializer, T value);
	/**
	 * Takes only the descriptor, with no element index.
	 */
	void endStructure(SerialDescriptor $this$endStructure);
}
