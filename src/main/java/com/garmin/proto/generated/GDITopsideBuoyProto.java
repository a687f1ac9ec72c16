/*
 * Defines three protobuf message types and a mutable Builder for each. Service optionally holds a
 * WifiConnectionDataNotification, which optionally holds a WifiConnectionData with ssid, password,
 * mac_adr and ant_id. The outer static block builds the file descriptor from an embedded
 * serialized form, looks up each message descriptor by index, and wraps each one in a field
 * accessor table for reflection. Each Builder records which optional fields are set in a bit mask,
 * parses wire data tag by tag in mergeFrom, and copies the set fields into a new immutable
 * instance in buildPartial0. Instances write only fields whose presence bit is set, and they cache
 * their serialized size and hash code after the first computation.
 */
package com.garmin.proto.generated;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.Descriptors.OneofDescriptor;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.GeneratedMessageV3.FieldAccessorTable;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Holds the file descriptor and the nested message classes. The private constructor below means it
 * has no instances, and every member used from outside is static.
 */
public final class GDITopsideBuoyProto
	{
	/**
	 * Assigned once in the static initializer below and returned by getDescriptor. Each
	 * per-message descriptor field is looked up from it.
	 */
	private static FileDescriptor descriptor;
	/**
	 * Filled from positions 0, 1 and 2 of getMessageTypes() in the static block. Each message
	 * class returns one of these from both its static and instance descriptor getters.
	 */
	private static final Descriptor internal_static_GDI_Proto_TopsideBuoy_Service_descriptor;
	private static final Descriptor internal_static_GDI_Proto_TopsideBuoy_WifiConnectionData_descriptor;
	private static final Descriptor internal_static_GDI_Proto_TopsideBuoy_WifiConnectionDataNotification_descriptor;
	/**
	 * Accessor tables let reflective operations such as setField or the descriptor-based equals
	 * reach the typed getters and setters. Their accessors are resolved lazily by
	 * ensureFieldAccessorsInitialized.
	 */
	private static final FieldAccessorTable internal_static_GDI_Proto_TopsideBuoy_Service_fieldAccessorTable;
	private static final FieldAccessorTable internal_static_GDI_Proto_TopsideBuoy_WifiConnectionData_fieldAccessorTable;
	private static final FieldAccessorTable internal_static_GDI_Proto_TopsideBuoy_WifiConnectionDataNotification_fieldAccessorTable;

	static
		{
		// The second argument is an empty dependency array, so the messages in this file refer
		// only to each other. The order of message types inside the serialized descriptor decides
		// which index each class uses below.
		GDITopsideBuoyProto.descriptor = FileDescriptor.internalBuildGeneratedFileFrom(new String[]
		{ "\n\024GDITopsideBuoy.proto\022\025GDI.Proto.TopsideBuoy\"k\n\007Service\022`\n!wi" //$NON-NLS-1$
			+ "fi_connection_data_notification\030\001 \001(\0132" //$NON-NLS-1$
			+ "5.GDI.Proto.TopsideBuoy.WifiConnectionDataNotification\"U\n\022WifiConn" //$NON-NLS-1$
			+ "ectionData\022\f\n\004ssid\030\001 \001(\t\022\020\n\010password\030\002 \001(\014\022\017\n\007m" //$NON-NLS-1$
			+ "ac_adr\030\003 \001(\014\022\016\n\006ant_id\030\004 \001(\r\"i\n\036WifiConnectionDa" //$NON-NLS-1$
			+ "taNotification\022G\n\024wifi_connection_data\030\001 \001(" //$NON-NLS-1$
			+ "\0132).GDI.Proto.TopsideBuoy.WifiConnectionDataB3\n\032com.garmin.proto" //$NON-NLS-1$
			+ ".generatedB\023GDITopsideBuoyProtoH\003" }, new FileDescriptor[]
			{ });

		// Index 0 must stay in step with Service's position in the descriptor. If the message
		// order in the descriptor changed without changing these indexes, each class would be
		// bound to the wrong descriptor and its accessor table would fail to resolve.
		internal_static_GDI_Proto_TopsideBuoy_Service_descriptor = GDITopsideBuoyProto
			.getDescriptor().getMessageTypes().get(0);
		// The name list holds camel-case field names, one per field in field-number order. The
		// table later pairs each name with the getX, setX, hasX and clearX methods of the message
		// and its Builder.
		internal_static_GDI_Proto_TopsideBuoy_Service_fieldAccessorTable = new FieldAccessorTable(
			GDITopsideBuoyProto.internal_static_GDI_Proto_TopsideBuoy_Service_descriptor, new String[]
		{ "WifiConnectionDataNotification", }); //$NON-NLS-1$
		internal_static_GDI_Proto_TopsideBuoy_WifiConnectionData_descriptor = GDITopsideBuoyProto
			.getDescriptor().getMessageTypes().get(1);
		// Four names for fields 1 to 4 in order. Their positions must line up with the field order
		// in the descriptor, or reflective access would reach the wrong accessor.
		internal_static_GDI_Proto_TopsideBuoy_WifiConnectionData_fieldAccessorTable = new FieldAccessorTable(
			GDITopsideBuoyProto.internal_static_GDI_Proto_TopsideBuoy_WifiConnectionData_descriptor, new String[]
		{ "Ssid", "Password", "MacAdr", "AntId", }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// Index 2 is the notification message. It has the same single-name table shape as Service,
		// with one nested-message field.
		internal_static_GDI_Proto_TopsideBuoy_WifiConnectionDataNotification_descriptor = GDITopsideBuoyProto
			.getDescriptor().getMessageTypes().get(2);
		internal_static_GDI_Proto_TopsideBuoy_WifiConnectionDataNotification_fieldAccessorTable = new FieldAccessorTable(
			GDITopsideBuoyProto.internal_static_GDI_Proto_TopsideBuoy_WifiConnectionDataNotification_descriptor,
			new String[]
		{ "WifiConnectionData", }); //$NON-NLS-1$
		}

	/**
	 * Protobuf type {@code GDI.Proto.TopsideBuoy.Service}
	 */
	public static final class Service extends GeneratedMessageV3
			implements ServiceOrBuilder
		{

		/**
		 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionDataNotification wifi_connection_data_notification = 1;</code>
		 */
		public static final int WIFI_CONNECTION_DATA_NOTIFICATION_FIELD_NUMBER = 1;
		private static final long serialVersionUID = 0L;
		/**
		 * Shared instance with no presence bits set. getDefaultInstance returns it, getters return
		 * it when the Service field is absent, and newBuilder starts from it.
		 */
		private static final Service DEFAULT_INSTANCE;
		/**
		 * @deprecated
		 *                 Use {@link #parser()} instead.
		 */
		@Deprecated
		public static final Parser<Service> PARSER;

		/**
		 * DEFAULT_INSTANCE is assigned before PARSER. Parsing calls newBuilder, which in turn
		 * calls DEFAULT_INSTANCE.toBuilder().
		 */
		static
			{
			DEFAULT_INSTANCE = new Service();
			PARSER = new AbstractParser<Service>()
			{

			// Parses into a fresh builder without checking initialization. On any failure the
			// thrown exception carries buildPartial() of whatever was read so far, so a caller can
			// inspect the partial message through the exception.
			@Override
			public Service parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException
				{
				final Builder builder = Service.newBuilder();
				try
					{
					builder.mergeFrom(input, extensionRegistry);
					}
				catch (final InvalidProtocolBufferException e)
					{
					throw e.setUnfinishedMessage(builder.buildPartial());
					}
				catch (final UninitializedMessageException e)
					{
					// Converts the unchecked uninitialized-message error into the checked protobuf
					// exception, so each failure path surfaces as InvalidProtocolBufferException
					// with the partial message attached.
					throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
					}
				catch (final IOException e)
					{
					// Plain stream errors are wrapped the same way. The outer parseFrom helpers
					// that use parseWithIOException later unwrap them back to IOException.
					throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
					}
				return builder.buildPartial();
				}
			};
			}

		/**
		 * Presence mask. Bit 0x1 means wifi_connection_data_notification was set. It is written
		 * only by Builder.buildPartial0, through the result reference, before the instance is
		 * returned.
		 */
		private int bitField0_;
		/**
		 * Cache for isInitialized: -1 means not yet computed and 1 means true. A value of 0 is
		 * also handled, but no code in this class stores 0.
		 */
		private byte memoizedIsInitialized = -1;
		/**
		 * Null when the field is absent. Getters substitute the default instance, so callers
		 * always receive a non-null message.
		 */
		private WifiConnectionDataNotification wifiConnectionDataNotification_;

		/**
		 * Protobuf type {@code GDI.Proto.TopsideBuoy.Service}
		 */
		public static final class Builder extends GeneratedMessageV3.Builder<Builder>
				implements ServiceOrBuilder
			{

			/**
			 * Builder-side presence mask with the same bit meaning as the message's.
			 * hasWifiConnectionDataNotification reads it, not whether a value is stored.
			 */
			private int bitField0_;
			/**
			 * Created lazily by getWifiConnectionDataNotificationFieldBuilder. Once it exists it
			 * owns the nested value, and wifiConnectionDataNotification_ stays null until clear or
			 * clearWifiConnectionDataNotification disposes it.
			 */
			private SingleFieldBuilderV3<WifiConnectionDataNotification, WifiConnectionDataNotification.Builder, WifiConnectionDataNotificationOrBuilder> wifiConnectionDataNotificationBuilder_;
			private WifiConnectionDataNotification wifiConnectionDataNotification_;

			// Construct using GDITopsideBuoyProto.Service.newBuilder()
			private Builder()
				{
				// The nested field builder is created here only when the library-wide
				// alwaysUseFieldBuilders flag is on. Otherwise it is created on first getBuilder
				// call or when parsing field 1.
				maybeForceBuilderInitialization();
				}

			/**
			 * Used by newBuilderForType(parent) when this builder is nested in another. Edits here
			 * are then reported to the parent through onChanged.
			 */
			private Builder(final BuilderParent parent)
				{
				super(parent);
				maybeForceBuilderInitialization();
				}

			public static final Descriptor getDescriptor()
				{
				return GDITopsideBuoyProto.internal_static_GDI_Proto_TopsideBuoy_Service_descriptor;
				}

			/**
			 * Seeds the SingleFieldBuilderV3 with the current value, or the default instance when
			 * none is stored, along with the parent hook and the current isClean() state. It then
			 * hands ownership over by clearing the plain field, which keeps a single holder of the
			 * value.
			 */
			private SingleFieldBuilderV3<WifiConnectionDataNotification, WifiConnectionDataNotification.Builder, WifiConnectionDataNotificationOrBuilder> getWifiConnectionDataNotificationFieldBuilder()
				{
				if (wifiConnectionDataNotificationBuilder_ == null)
					{
					wifiConnectionDataNotificationBuilder_ = new SingleFieldBuilderV3<>(getWifiConnectionDataNotification(),
						getParentForChildren(), isClean());
					wifiConnectionDataNotification_ = null;
					}
				return wifiConnectionDataNotificationBuilder_;
				}

			private void maybeForceBuilderInitialization()
				{
				// A static flag of the protobuf base class. When it is false, plain message
				// references are used until a sub-builder is actually requested.
				if (GeneratedMessageV3.alwaysUseFieldBuilders)
					{
					getWifiConnectionDataNotificationFieldBuilder();
					}
				}

			@Override
			public Builder addRepeatedField(final FieldDescriptor field, final Object value)
				{
				return super.addRepeatedField(field, value);
				}

			/**
			 * Service.isInitialized in this code never returns false, so the uninitialized-message
			 * branch is not reached and build returns the same as buildPartial.
			 */
			@Override
			public Service build()
				{
				final Service result = buildPartial();
				if (!result.isInitialized())
					{
					throw newUninitializedMessageException(result);
					}
				return result;
				}

			@Override
			public Service buildPartial()
				{
				// When no presence bit is set, buildPartial0 is skipped and the new instance keeps
				// every field absent. Unknown fields still pass through the Service(Builder)
				// constructor.
				final Service result = new Service(this);
				if (bitField0_ != 0)
					{
					buildPartial0(result);
					}
				onBuilt();
				return result;
				}

			/**
			 * Resets the presence bits and both value holders. dispose detaches the old
			 * sub-builder from this parent, so edits to a sub-builder handed out earlier no longer
			 * mark this builder as changed.
			 */
			@Override
			public Builder clear()
				{
				super.clear();
				bitField0_ = 0;
				wifiConnectionDataNotification_ = null;
				if (wifiConnectionDataNotificationBuilder_ != null)
					{
					// The sub-builder is dropped after dispose, so the next access starts again
					// from the plain-field path.
					wifiConnectionDataNotificationBuilder_.dispose();
					wifiConnectionDataNotificationBuilder_ = null;
					}
				return this;
				}

			@Override
			public Builder clearField(final FieldDescriptor field)
				{
				return super.clearField(field);
				}

			/**
			 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionDataNotification wifi_connection_data_notification = 1;</code>
			 */
			public Builder clearWifiConnectionDataNotification()
				{
				// Clears only bit 0x1. For example, mask 0x1 & ~0x1 gives 0x0, so
				// hasWifiConnectionDataNotification turns false, and the field is not written by
				// the next build.
				bitField0_ = (bitField0_ & ~0x00000001);
				wifiConnectionDataNotification_ = null;
				if (wifiConnectionDataNotificationBuilder_ != null)
					{
					wifiConnectionDataNotificationBuilder_.dispose();
					wifiConnectionDataNotificationBuilder_ = null;
					}
				onChanged();
				return this;
				}

			@Override
			public Builder clearOneof(final OneofDescriptor oneof)
				{
				return super.clearOneof(oneof);
				}

			@Override
			public Builder clone()
				{
				return super.clone();
				}

			@Override
			public Service getDefaultInstanceForType()
				{
				return Service.getDefaultInstance();
				}

			@Override
			public Descriptor getDescriptorForType()
				{
				return GDITopsideBuoyProto.internal_static_GDI_Proto_TopsideBuoy_Service_descriptor;
				}

			/**
			 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionDataNotification wifi_connection_data_notification = 1;</code>
			 */
			@Override
			public WifiConnectionDataNotification getWifiConnectionDataNotification()
				{
				// Reads from whichever holder currently owns the value. When a sub-builder exists,
				// getMessage returns the message it holds, building it from the nested builder if
				// one was handed out.
				if (wifiConnectionDataNotificationBuilder_ == null)
					{
					return wifiConnectionDataNotification_ == null
						? WifiConnectionDataNotification.getDefaultInstance()
						: wifiConnectionDataNotification_;
					}
				else
					{
					return wifiConnectionDataNotificationBuilder_.getMessage();
					}
				}

			/**
			 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionDataNotification wifi_connection_data_notification = 1;</code>
			 */
			public WifiConnectionDataNotification.Builder getWifiConnectionDataNotificationBuilder()
				{
				// Sets the presence bit before returning the mutable sub-builder. Requesting the
				// builder alone is therefore enough for the field to be present, empty, in the
				// built message.
				bitField0_ |= 0x00000001;
				onChanged();
				return getWifiConnectionDataNotificationFieldBuilder().getBuilder();
				}

			/**
			 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionDataNotification wifi_connection_data_notification = 1;</code>
			 */
			@Override
			public WifiConnectionDataNotificationOrBuilder getWifiConnectionDataNotificationOrBuilder()
				{
				// Unlike getWifiConnectionDataNotification, this does not build the nested
				// message. It returns the live sub-builder view when one exists, which is cheaper
				// for read-only access.
				if (wifiConnectionDataNotificationBuilder_ != null)
					{
					return wifiConnectionDataNotificationBuilder_.getMessageOrBuilder();
					}
				else
					{
					return wifiConnectionDataNotification_ == null
						? WifiConnectionDataNotification.getDefaultInstance()
						: wifiConnectionDataNotification_;
					}
				}

			/**
			 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionDataNotification wifi_connection_data_notification = 1;</code>
			 */
			@Override
			public boolean hasWifiConnectionDataNotification()
				{
				// Presence comes from the bit, not from a null check. A field explicitly set to
				// the default instance still counts as present and is serialized.
				return ((bitField0_ & 0x00000001) != 0);
				}

			@Override
			public FieldAccessorTable internalGetFieldAccessorTable()
				{
				return GDITopsideBuoyProto.internal_static_GDI_Proto_TopsideBuoy_Service_fieldAccessorTable
					.ensureFieldAccessorsInitialized(Service.class, Builder.class);
				}

			/**
			 * The Builder reports itself as initialized unconditionally, matching the message,
			 * which also never reports false in this code.
			 */
			@Override
			public final boolean isInitialized()
				{
				return true;
				}

			@Override
			public Builder mergeFrom(final com.google.protobuf.Message other)
				{
				// Another Service takes the typed merge path. Any other message type goes to the
				// base-class merge, which works reflectively through descriptors.
				if (other instanceof Service)
					{
					return mergeFrom((Service) other);
					}
				else
					{
					super.mergeFrom(other);
					return this;
					}
				}

			public Builder mergeFrom(final Service other)
				{
				// Merging the shared empty instance changes nothing. Returning early also skips
				// onChanged, so parents are not notified.
				if (other == Service.getDefaultInstance())
					{
					return this;
					}
				// An incoming nested value is merged field by field into any existing one rather
				// than replacing it, through mergeWifiConnectionDataNotification.
				if (other.hasWifiConnectionDataNotification())
					{
					mergeWifiConnectionDataNotification(other.getWifiConnectionDataNotification());
					}
				// Unknown fields from the other message are kept, so data for fields this code
				// does not know about survives a merge and re-serialization.
				mergeUnknownFields(other.getUnknownFields());
				onChanged();
				return this;
				}

			@Override
			public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
					throws IOException
				{
				// A null registry is rejected up front, before any bytes are read.
				if (extensionRegistry == null)
					{
					throw new NullPointerException();
					}
				try
					{
					boolean done = false;
					while (!done)
						{
						// readTag returns 0 at end of input, or at the length limit set by an
						// enclosing readMessage. Case 0 then ends the loop.
						final int tag = input.readTag();
						switch (tag)
							{
							case 0:
								done = true;
								break;
							// Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2
							// = 10. The bytes are merged into the existing sub-builder, so a field
							// that appears twice on the wire is combined rather than overwritten.
							case 10:
								{
								input.readMessage(getWifiConnectionDataNotificationFieldBuilder().getBuilder(),
									extensionRegistry);
								bitField0_ |= 0x00000001;
								break;
								} // case 10
							default:
								{
								// Any other tag, including a known field number with an unexpected
								// wire type, is stored in the unknown field set. A false return
								// means an end-group tag was read, which also ends this message.
								if (!super.parseUnknownField(input, extensionRegistry, tag))
									{
									done = true; // was an endgroup tag
									}
								break;
								} // default:
							} // switch (tag)
						} // while (!done)
					}
				catch (final InvalidProtocolBufferException e)
					{
					// Rethrows the IOException that the protobuf exception wraps, if there is one.
					// Otherwise it throws the protobuf exception itself.
					throw e.unwrapIOException();
					}
				finally
					{
					// Runs even when parsing fails, so a parent builder still learns of fields
					// that were merged before the error.
					onChanged();
					} // finally
				return this;
				}

			/**
			 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionDataNotification wifi_connection_data_notification = 1;</code>
			 */
			public Builder mergeWifiConnectionDataNotification(final WifiConnectionDataNotification value)
				{
				// With no sub-builder, the incoming value is merged into a new sub-builder only
				// when a present, non-default value already exists. Otherwise the incoming value
				// simply replaces the stored one. For example, the first merge on an empty builder
				// stores value as is, and a second merge combines both field by field.
				if (wifiConnectionDataNotificationBuilder_ == null)
					{
					if (((bitField0_ & 0x00000001) != 0) && (wifiConnectionDataNotification_ != null)
						&& (wifiConnectionDataNotification_ != WifiConnectionDataNotification.getDefaultInstance()))
						{
						// getWifiConnectionDataNotificationBuilder creates the sub-builder from
						// the stored value and sets the presence bit before the merge.
						getWifiConnectionDataNotificationBuilder().mergeFrom(value);
						}
					else
						{
						wifiConnectionDataNotification_ = value;
						}
					}
				else
					{
					wifiConnectionDataNotificationBuilder_.mergeFrom(value);
					}
				if (wifiConnectionDataNotification_ != null)
					{
					bitField0_ |= 0x00000001;
					onChanged();
					}
				return this;
				}

			@Override
			public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields)
				{
				return super.mergeUnknownFields(unknownFields);
				}

			@Override
			public Builder setField(final FieldDescriptor field, final Object value)
				{
				return super.setField(field, value);
				}

			@Override
			public Builder setRepeatedField(final FieldDescriptor field, final int index, final Object value)
				{
				return super.setRepeatedField(field, index, value);
				}

			@Override
			public final Builder setUnknownFields(final UnknownFieldSet unknownFields)
				{
				return super.setUnknownFields(unknownFields);
				}

			/**
			 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionDataNotification wifi_connection_data_notification = 1;</code>
			 */
			public Builder setWifiConnectionDataNotification(final WifiConnectionDataNotification value)
				{
				// Replaces the value rather than merging it. On the plain-field path a null value
				// throws before anything changes, and the presence bit is set in either branch.
				if (wifiConnectionDataNotificationBuilder_ == null)
					{
					if (value == null)
						{
						throw new NullPointerException();
						}
					wifiConnectionDataNotification_ = value;
					}
				else
					{
					wifiConnectionDataNotificationBuilder_.setMessage(value);
					}
				bitField0_ |= 0x00000001;
				onChanged();
				return this;
				}

			/**
			 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionDataNotification wifi_connection_data_notification = 1;</code>
			 */
			public Builder setWifiConnectionDataNotification(final WifiConnectionDataNotification.Builder builderForValue)
				{
				// builderForValue is built right away, so later changes to that builder do not
				// reach this field.
				if (wifiConnectionDataNotificationBuilder_ == null)
					{
					wifiConnectionDataNotification_ = builderForValue.build();
					}
				else
					{
					wifiConnectionDataNotificationBuilder_.setMessage(builderForValue.build());
					}
				bitField0_ |= 0x00000001;
				onChanged();
				return this;
				}

			/**
			 * Copies only fields whose bit is set and ORs those bits into the result. An unset
			 * field keeps the result's null, which getters turn into the default instance. A live
			 * sub-builder is built at this point.
			 */
			private void buildPartial0(final Service result)
				{
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				// Mask 0x1 selects field 1, the only field of this message.
				if ((from_bitField0_ & 0x00000001) != 0)
					{
					result.wifiConnectionDataNotification_ = (wifiConnectionDataNotificationBuilder_ == null
						? wifiConnectionDataNotification_
						: wifiConnectionDataNotificationBuilder_.build());
					to_bitField0_ |= 0x00000001;
					}
				// OR rather than plain assignment keeps any bits already on the result, although a
				// freshly constructed result starts at 0.
				result.bitField0_ |= to_bitField0_;
				}

			} // class Builder

		public static Service getDefaultInstance()
			{
			return Service.DEFAULT_INSTANCE;
			}

		public static final Descriptor getDescriptor()
			{
			return GDITopsideBuoyProto.internal_static_GDI_Proto_TopsideBuoy_Service_descriptor;
			}

		public static Parser<Service> parser()
			{
			return Service.PARSER;
			}

		/**
		 * DEFAULT_INSTANCE.toBuilder() takes the branch that returns a bare Builder, so this is
		 * the cheapest way to start an empty message.
		 */
		public static Builder newBuilder()
			{
			return Service.DEFAULT_INSTANCE.toBuilder();
			}

		/**
		 * Starts empty and copies prototype in through the typed mergeFrom. Fields absent in
		 * prototype stay absent.
		 */
		public static Builder newBuilder(final Service prototype)
			{
			return Service.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
			}

		/**
		 * Reads a varint length prefix, then exactly that many bytes, which allows several
		 * messages to be read back to back from one stream. At a clean end of stream it returns
		 * null instead of throwing.
		 */
		public static Service parseDelimitedFrom(final InputStream input) throws IOException
			{
			return GeneratedMessageV3.parseDelimitedWithIOException(Service.PARSER, input);
			}

		public static Service parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry)
				throws IOException
			{
			return GeneratedMessageV3.parseDelimitedWithIOException(Service.PARSER, input, extensionRegistry);
			}

		/**
		 * PARSER.parseFrom also checks isInitialized after parsing. That check always passes here,
		 * so the result matches what parsePartialFrom would produce.
		 */
		public static Service parseFrom(final byte[] data) throws InvalidProtocolBufferException
			{
			return Service.PARSER.parseFrom(data);
			}

		public static Service parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException
			{
			return Service.PARSER.parseFrom(data, extensionRegistry);
			}

		public static Service parseFrom(final ByteBuffer data) throws InvalidProtocolBufferException
			{
			return Service.PARSER.parseFrom(data);
			}

		public static Service parseFrom(final ByteBuffer data, final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException
			{
			return Service.PARSER.parseFrom(data, extensionRegistry);
			}

		public static Service parseFrom(final ByteString data) throws InvalidProtocolBufferException
			{
			return Service.PARSER.parseFrom(data);
			}

		public static Service parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException
			{
			return Service.PARSER.parseFrom(data, extensionRegistry);
			}

		/**
		 * parseWithIOException lets stream I/O errors propagate as IOException rather than as the
		 * wrapped protobuf exception.
		 */
		public static Service parseFrom(final CodedInputStream input) throws IOException
			{
			return GeneratedMessageV3.parseWithIOException(Service.PARSER, input);
			}

		public static Service parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
				throws IOException
			{
			return GeneratedMessageV3.parseWithIOException(Service.PARSER, input, extensionRegistry);
			}

		public static Service parseFrom(final InputStream input) throws IOException
			{
			return GeneratedMessageV3.parseWithIOException(Service.PARSER, input);
			}

		public static Service parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry)
				throws IOException
			{
			return GeneratedMessageV3.parseWithIOException(Service.PARSER, input, extensionRegistry);
			}

		/**
		 * Fields start absent. Builder.buildPartial0 fills them afterwards, while super(builder)
		 * takes over the builder's unknown fields.
		 */
		private Service(final Builder builder)
			{
			super(builder);
			}

		/**
		 * Used only for DEFAULT_INSTANCE and newInstance, so every field stays absent.
		 */
		private Service()
			{
			}

		/**
		 * Base-class hook that creates an empty instance of this exact class.
		 */
		@Override
		public Object newInstance(final UnusedPrivateParameter unused)
			{
			return new Service();
			}

		@Override
		public FieldAccessorTable internalGetFieldAccessorTable()
			{
			return GDITopsideBuoyProto.internal_static_GDI_Proto_TopsideBuoy_Service_fieldAccessorTable
				.ensureFieldAccessorsInitialized(Service.class, Builder.class);
			}

		@Override
		public Builder newBuilderForType(final BuilderParent parent)
			{
			return new Builder(parent);
			}

		@Override
		public Parser<Service> getParserForType()
			{
			return Service.PARSER;
			}

		@Override
		public Service getDefaultInstanceForType()
			{
			return Service.DEFAULT_INSTANCE;
			}

		/**
		 * A non-Service argument falls back to the base class's comparison. For two Services,
		 * presence is compared before values, so an absent field and a field set to the default
		 * instance are unequal.
		 */
		@Override
		public boolean equals(final Object obj)
			{
			if (obj == this)
				{
				return true;
				}
			if (!(obj instanceof Service))
				{
				return super.equals(obj);
				}
			final Service other = (Service) obj;

			// Presence mismatch alone makes the messages unequal, even if both getters would
			// return the same default instance.
			if (hasWifiConnectionDataNotification() != other.hasWifiConnectionDataNotification())
				{
				return false;
				}
			if (hasWifiConnectionDataNotification()
				&& !getWifiConnectionDataNotification().equals(other.getWifiConnectionDataNotification()))
				{
				return false;
				}
			return getUnknownFields().equals(other.getUnknownFields());
			}

		@Override
		public int getSerializedSize()
			{
			// memoizedSize starts at -1 in the base class, meaning not yet computed. Instances do
			// not change after build, so the cached value stays valid.
			int size = memoizedSize;
			if (size != -1)
				{
				return size;
				}

			size = 0;
			if ((bitField0_ & 0x00000001) != 0)
				{
				// computeMessageSize counts the field-1 tag, the varint length prefix and the
				// nested message's own serialized size.
				size += CodedOutputStream.computeMessageSize(1, getWifiConnectionDataNotification());
				}
			size += getUnknownFields().getSerializedSize();
			memoizedSize = size;
			return size;
			}

		/**
		 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionDataNotification wifi_connection_data_notification = 1;</code>
		 */
		@Override
		public WifiConnectionDataNotification getWifiConnectionDataNotification()
			{
			return wifiConnectionDataNotification_ == null
				? WifiConnectionDataNotification.getDefaultInstance()
				: wifiConnectionDataNotification_;
			}

		@Override
		public WifiConnectionDataNotificationOrBuilder getWifiConnectionDataNotificationOrBuilder()
			{
			return wifiConnectionDataNotification_ == null
				? WifiConnectionDataNotification.getDefaultInstance()
				: wifiConnectionDataNotification_;
			}

		/**
		 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionDataNotification wifi_connection_data_notification = 1;</code>
		 */
		@Override
		public boolean hasWifiConnectionDataNotification()
			{
			return ((bitField0_ & 0x00000001) != 0);
			}

		@Override
		public int hashCode()
			{
			// Zero means not yet computed. A hash that happens to be exactly 0 is therefore
			// recomputed on every call, with the same result.
			if (memoizedHashCode != 0)
				{
				return memoizedHashCode;
				}
			// With the field absent, the hash is 41, then 19 * 41 + d = 779 + d where d is the
			// descriptor hash, then 29 times that plus the unknown-field hash. Overflow wraps as
			// normal int arithmetic.
			int hash = 41;
			hash = (19 * hash) + getDescriptor().hashCode();
			if (hasWifiConnectionDataNotification())
				{
				hash = (37 * hash) + WIFI_CONNECTION_DATA_NOTIFICATION_FIELD_NUMBER;
				hash = (53 * hash) + getWifiConnectionDataNotification().hashCode();
				}
			hash = (29 * hash) + getUnknownFields().hashCode();
			memoizedHashCode = hash;
			return hash;
			}

		@Override
		public final boolean isInitialized()
			{
			// Reads the cached answer first. The first call stores 1 and returns true, since this
			// message declares nothing that could make it uninitialized.
			final byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1)
				{
				return true;
				}
			if (isInitialized == 0)
				{
				return false;
				}

			memoizedIsInitialized = 1;
			return true;
			}

		@Override
		public void writeTo(final CodedOutputStream output) throws IOException
			{
			// Writes in field-number order and appends unknown fields last. The bytes written must
			// agree with getSerializedSize, which sums the same parts under the same presence
			// checks.
			if ((bitField0_ & 0x00000001) != 0)
				{
				output.writeMessage(1, getWifiConnectionDataNotification());
				}
			getUnknownFields().writeTo(output);
			}

		@Override
		public Builder newBuilderForType()
			{
			return newBuilder();
			}

		@Override
		public Builder toBuilder()
			{
			// The default instance gets a bare Builder with no merge needed. Any other instance is
			// copied in through mergeFrom, so edits to the builder never touch this instance.
			return this == Service.DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
			}
		}

	/**
	 * Protobuf type {@code GDI.Proto.TopsideBuoy.WifiConnectionData}
	 */
	public static final class WifiConnectionData extends GeneratedMessageV3
			implements WifiConnectionDataOrBuilder
		{

		/**
		 * <code>optional uint32 ant_id = 4;</code>
		 */
		public static final int ANT_ID_FIELD_NUMBER = 4;
		/**
		 * <code>optional bytes mac_adr = 3;</code>
		 */
		public static final int MAC_ADR_FIELD_NUMBER = 3;
		/**
		 * <code>optional bytes password = 2;</code>
		 */
		public static final int PASSWORD_FIELD_NUMBER = 2;
		/**
		 * <code>optional string ssid = 1;</code>
		 */
		public static final int SSID_FIELD_NUMBER = 1;
		private static final long serialVersionUID = 0L;
		private static final WifiConnectionData DEFAULT_INSTANCE;
		/**
		 * @deprecated
		 *                 Use {@link #parser()} instead.
		 */
		@Deprecated
		public static final Parser<WifiConnectionData> PARSER;

		/**
		 * DEFAULT_INSTANCE must exist before parsing, because the parser starts from newBuilder,
		 * which calls DEFAULT_INSTANCE.toBuilder().
		 */
		static
			{
			DEFAULT_INSTANCE = new WifiConnectionData();
			PARSER = new AbstractParser<WifiConnectionData>()
			{

			// The same partial-parse contract as Service's parser: the result is not checked for
			// initialization, and on failure the exception carries the fields read so far.
			@Override
			public WifiConnectionData parsePartialFrom(final CodedInputStream input,
				final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
				{
				final Builder builder = WifiConnectionData.newBuilder();
				try
					{
					builder.mergeFrom(input, extensionRegistry);
					}
				catch (final InvalidProtocolBufferException e)
					{
					throw e.setUnfinishedMessage(builder.buildPartial());
					}
				catch (final UninitializedMessageException e)
					{
					throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
					}
				catch (final IOException e)
					{
					throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
					}
				return builder.buildPartial();
				}
			};
			}

		/**
		 * ant_id is a uint32 on the wire held in a Java int. Values above 2147483647 read back
		 * negative, for example 4294967295 appears as -1, but they are written back unchanged.
		 */
		private int antId_;
		/**
		 * Presence mask: 0x1 is ssid, 0x2 password, 0x4 mac_adr and 0x8 ant_id, following field
		 * numbers 1 to 4. Only bits set here are serialized, compared or hashed.
		 */
		private int bitField0_;
		/**
		 * Holds ByteString.EMPTY until a builder copies in a present value. The constructors below
		 * set that default.
		 */
		private ByteString macAdr_;
		private byte memoizedIsInitialized = -1;
		private ByteString password_;
		/**
		 * <code>optional string ssid = 1;</code>
		 */
		private volatile Object ssid_ = ""; //$NON-NLS-1$

		/**
		 * Protobuf type {@code GDI.Proto.TopsideBuoy.WifiConnectionData}
		 */
		public static final class Builder extends GeneratedMessageV3.Builder<Builder>
				implements WifiConnectionDataOrBuilder
			{

			/**
			 * <code>optional uint32 ant_id = 4;</code>
			 */
			private int antId_;
			/**
			 * Same bit layout as the message's mask. Each setter ORs in its bit, each clear method
			 * masks it out, and clear() resets all four at once.
			 */
			private int bitField0_;
			/**
			 * <code>optional bytes mac_adr = 3;</code>
			 */
			private ByteString macAdr_;
			/**
			 * <code>optional bytes password = 2;</code>
			 */
			private ByteString password_;
			/**
			 * <code>optional string ssid = 1;</code>
			 */
			private Object ssid_;

			// Construct using GDITopsideBuoyProto.WifiConnectionData.newBuilder()
			private Builder()
				{
				// Starts from the protobuf defaults: an empty string, empty byte strings and zero.
				// Getters return these when the matching bit is unset.
				ssid_ = ""; //$NON-NLS-1$
				password_ = ByteString.EMPTY;
				macAdr_ = ByteString.EMPTY;
				antId_ = 0;
				}

			private Builder(final BuilderParent parent)
				{
				super(parent);
				ssid_ = ""; //$NON-NLS-1$
				password_ = ByteString.EMPTY;
				macAdr_ = ByteString.EMPTY;
				antId_ = 0;
				}

			public static final Descriptor getDescriptor()
				{
				return GDITopsideBuoyProto.internal_static_GDI_Proto_TopsideBuoy_WifiConnectionData_descriptor;
				}

			/**
			 * <code>optional uint32 ant_id = 4;</code>
			 */
			public Builder clearAntId()
				{
				// Masks out bit 0x8. For example, 0xF & ~0x8 gives 0x7, so the other three fields
				// stay present while ant_id is reset to 0.
				bitField0_ = (bitField0_ & ~0x00000008);
				antId_ = 0;
				onChanged();
				return this;
				}

			/**
			 * <code>optional bytes mac_adr = 3;</code>
			 */
			public Builder clearMacAdr()
				{
				bitField0_ = (bitField0_ & ~0x00000004);
				// Resets to the default instance's value, which is the empty ByteString set by its
				// constructor.
				macAdr_ = getDefaultInstance().getMacAdr();
				onChanged();
				return this;
				}

			/**
			 * <code>optional bytes password = 2;</code>
			 */
			public Builder clearPassword()
				{
				bitField0_ = (bitField0_ & ~0x00000002);
				password_ = getDefaultInstance().getPassword();
				onChanged();
				return this;
				}

			/**
			 * <code>optional string ssid = 1;</code>
			 */
			public Builder clearSsid()
				{
				// Resets the holder to the default's String form, so a later getSsidBytes
				// re-encodes an empty string.
				ssid_ = getDefaultInstance().getSsid();
				bitField0_ = (bitField0_ & ~0x00000001);
				onChanged();
				return this;
				}

			@Override
			public Builder addRepeatedField(final FieldDescriptor field, final Object value)
				{
				return super.addRepeatedField(field, value);
				}

			@Override
			public WifiConnectionData build()
				{
				// isInitialized on WifiConnectionData never returns false in this code, so build
				// always returns the partial result.
				final WifiConnectionData result = buildPartial();
				if (!result.isInitialized())
					{
					throw newUninitializedMessageException(result);
					}
				return result;
				}

			@Override
			public WifiConnectionData buildPartial()
				{
				// Skips the copy step entirely when no bit is set, leaving the result with the
				// constructor defaults.
				final WifiConnectionData result = new WifiConnectionData(this);
				if (bitField0_ != 0)
					{
					buildPartial0(result);
					}
				onBuilt();
				return result;
				}

			@Override
			public Builder clear()
				{
				// Resets all four fields and their bits together. Unlike the nested-message
				// builders there is no sub-builder to dispose here.
				super.clear();
				bitField0_ = 0;
				ssid_ = ""; //$NON-NLS-1$
				password_ = ByteString.EMPTY;
				macAdr_ = ByteString.EMPTY;
				antId_ = 0;
				return this;
				}

			@Override
			public Builder clearField(final FieldDescriptor field)
				{
				return super.clearField(field);
				}

			@Override
			public Builder clearOneof(final OneofDescriptor oneof)
				{
				return super.clearOneof(oneof);
				}

			@Override
			public Builder clone()
				{
				return super.clone();
				}

			/**
			 * <code>optional uint32 ant_id = 4;</code>
			 */
			@Override
			public int getAntId()
				{
				return antId_;
				}

			@Override
			public WifiConnectionData getDefaultInstanceForType()
				{
				return WifiConnectionData.getDefaultInstance();
				}

			@Override
			public Descriptor getDescriptorForType()
				{
				return GDITopsideBuoyProto.internal_static_GDI_Proto_TopsideBuoy_WifiConnectionData_descriptor;
				}

			/**
			 * <code>optional bytes mac_adr = 3;</code>
			 */
			@Override
			public ByteString getMacAdr()
				{
				return macAdr_;
				}

			/**
			 * <code>optional bytes password = 2;</code>
			 */
			@Override
			public ByteString getPassword()
				{
				return password_;
				}

			/**
			 * <code>optional string ssid = 1;</code>
			 */
			@Override
			public String getSsid()
				{
				// ssid_ holds either a String or the raw ByteString read from the wire. The bytes
				// are decoded as UTF-8, and the String is cached only if the bytes are valid
				// UTF-8. Invalid bytes are decoded with replacement characters on each call, while
				// the raw bytes are kept, so re-serializing reproduces them exactly.
				final Object ref = ssid_;
				if (!(ref instanceof String))
					{
					final ByteString bs = (ByteString) ref;
					final String s = bs.toStringUtf8();
					if (bs.isValidUtf8())
						{
						ssid_ = s;
						}
					return s;
					}
				else
					{
					return (String) ref;
					}
				}

			/**
			 * <code>optional string ssid = 1;</code>
			 */
			@Override
			public ByteString getSsidBytes()
				{
				// Encodes the String once and caches the bytes form in its place. The next getSsid
				// then decodes again and may swap it back.
				final Object ref = ssid_;
				if (ref instanceof String)
					{
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					ssid_ = b;
					return b;
					}
				else
					{
					return (ByteString) ref;
					}
				}

			/**
			 * <code>optional uint32 ant_id = 4;</code>
			 */
			@Override
			public boolean hasAntId()
				{
				// Presence is read from the bit alone. A field set to its default value, such as
				// ant_id 0, still counts as present and is written.
				return ((bitField0_ & 0x00000008) != 0);
				}

			/**
			 * <code>optional bytes mac_adr = 3;</code>
			 */
			@Override
			public boolean hasMacAdr()
				{
				return ((bitField0_ & 0x00000004) != 0);
				}

			/**
			 * <code>optional bytes password = 2;</code>
			 */
			@Override
			public boolean hasPassword()
				{
				return ((bitField0_ & 0x00000002) != 0);
				}

			/**
			 * <code>optional string ssid = 1;</code>
			 */
			@Override
			public boolean hasSsid()
				{
				return ((bitField0_ & 0x00000001) != 0);
				}

			@Override
			public FieldAccessorTable internalGetFieldAccessorTable()
				{
				return GDITopsideBuoyProto.internal_static_GDI_Proto_TopsideBuoy_WifiConnectionData_fieldAccessorTable
					.ensureFieldAccessorsInitialized(WifiConnectionData.class, Builder.class);
				}

			/**
			 * WifiConnectionData has no required fields in this code, so the builder always
			 * reports itself as initialized.
			 */
			@Override
			public final boolean isInitialized()
				{
				return true;
				}

			@Override
			public Builder mergeFrom(final com.google.protobuf.Message other)
				{
				if (other instanceof WifiConnectionData)
					{
					return mergeFrom((WifiConnectionData) other);
					}
				else
					{
					super.mergeFrom(other);
					return this;
					}
				}

			/**
			 * Each field present in other overwrites this builder's value. Fields absent in other
			 * leave this builder unchanged. Merging the shared default instance is a no-op.
			 */
			public Builder mergeFrom(final WifiConnectionData other)
				{
				if (other == WifiConnectionData.getDefaultInstance())
					{
					return this;
					}
				if (other.hasSsid())
					{
					// Copies other's raw holder as is, so a ByteString read from the wire stays
					// undecoded and no UTF-8 check is done here.
					ssid_ = other.ssid_;
					bitField0_ |= 0x00000001;
					onChanged();
					}
				// setPassword rejects null, but getPassword on a message never returns null, so
				// this call cannot throw.
				if (other.hasPassword())
					{
					setPassword(other.getPassword());
					}
				if (other.hasMacAdr())
					{
					setMacAdr(other.getMacAdr());
					}
				if (other.hasAntId())
					{
					setAntId(other.getAntId());
					}
				mergeUnknownFields(other.getUnknownFields());
				onChanged();
				return this;
				}

			@Override
			public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
					throws IOException
				{
				// A null registry is rejected before reading, as in the other parsers in this
				// file.
				if (extensionRegistry == null)
					{
					throw new NullPointerException();
					}
				try
					{
					boolean done = false;
					while (!done)
						{
						// A zero tag marks the end of the input or of the enclosing length limit.
						final int tag = input.readTag();
						switch (tag)
							{
							case 0:
								done = true;
								break;
							// Tag 10 is field 1 with wire type 2: (1 << 3) | 2 = 10. The bytes are
							// stored raw, and UTF-8 validity is only examined later when getSsid
							// decodes them. A repeated occurrence overwrites the earlier one.
							case 10:
								{
								ssid_ = input.readBytes();
								bitField0_ |= 0x00000001;
								break;
								} // case 10
							// Tag 18 is field 2 with wire type 2: (2 << 3) | 2 = 18.
							case 18:
								{
								password_ = input.readBytes();
								bitField0_ |= 0x00000002;
								break;
								} // case 18
							// Tag 26 is field 3 with wire type 2: (3 << 3) | 2 = 26.
							case 26:
								{
								macAdr_ = input.readBytes();
								bitField0_ |= 0x00000004;
								break;
								} // case 26
							// Tag 32 is field 4 with wire type 0 (varint): (4 << 3) | 0 = 32.
							// readUInt32 keeps the low 32 bits in a Java int.
							case 32:
								{
								antId_ = input.readUInt32();
								bitField0_ |= 0x00000008;
								break;
								} // case 32
							default:
								{
								// Unknown tags are kept in the unknown field set. A false return
								// signals an end-group tag and stops the loop.
								if (!super.parseUnknownField(input, extensionRegistry, tag))
									{
									done = true; // was an endgroup tag
									}
								break;
								} // default:
							} // switch (tag)
						} // while (!done)
					}
				catch (final InvalidProtocolBufferException e)
					{
					throw e.unwrapIOException();
					}
				finally
					{
					// Runs even when parsing fails, so a parent sees fields already stored before
					// the error.
					onChanged();
					} // finally
				return this;
				}

			@Override
			public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields)
				{
				return super.mergeUnknownFields(unknownFields);
				}

			/**
			 * <code>optional uint32 ant_id = 4;</code>
			 */
			public Builder setAntId(final int value)
				{

				// Accepts any int without a range check, since the full 32-bit pattern is valid
				// for uint32.
				antId_ = value;
				bitField0_ |= 0x00000008;
				onChanged();
				return this;
				}

			@Override
			public Builder setField(final FieldDescriptor field, final Object value)
				{
				return super.setField(field, value);
				}

			/**
			 * <code>optional bytes mac_adr = 3;</code>
			 */
			public Builder setMacAdr(final ByteString value)
				{
				// Null throws before the field or its bit changes, so a failed call leaves the
				// builder as it was.
				if (value == null)
					{
					throw new NullPointerException();
					}
				macAdr_ = value;
				bitField0_ |= 0x00000004;
				onChanged();
				return this;
				}

			/**
			 * <code>optional bytes password = 2;</code>
			 */
			public Builder setPassword(final ByteString value)
				{
				if (value == null)
					{
					throw new NullPointerException();
					}
				password_ = value;
				bitField0_ |= 0x00000002;
				onChanged();
				return this;
				}

			@Override
			public Builder setRepeatedField(final FieldDescriptor field, final int index, final Object value)
				{
				return super.setRepeatedField(field, index, value);
				}

			/**
			 * <code>optional string ssid = 1;</code>
			 */
			public Builder setSsid(final String value)
				{
				// A String needs no UTF-8 check. It is stored as is and encoded only when bytes
				// are requested or the message is written.
				if (value == null)
					{
					throw new NullPointerException();
					}
				ssid_ = value;
				bitField0_ |= 0x00000001;
				onChanged();
				return this;
				}

			/**
			 * <code>optional string ssid = 1;</code>
			 */
			public Builder setSsidBytes(final ByteString value)
				{
				if (value == null)
					{
					throw new NullPointerException();
					}
				// Stores the bytes without UTF-8 validation. getSsid will decode them with
				// replacement characters if they are not valid.
				ssid_ = value;
				bitField0_ |= 0x00000001;
				onChanged();
				return this;
				}

			@Override
			public final Builder setUnknownFields(final UnknownFieldSet unknownFields)
				{
				return super.setUnknownFields(unknownFields);
				}

			/**
			 * Copies only present fields and ORs in their bits. The result shares the builder's
			 * ssid holder and ByteString references, and a ByteString cannot be modified.
			 */
			private void buildPartial0(final WifiConnectionData result)
				{
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x00000001) != 0)
					{
					// Shares the raw holder, String or ByteString, so the built message keeps
					// whichever form the builder had.
					result.ssid_ = ssid_;
					to_bitField0_ |= 0x00000001;
					}
				if ((from_bitField0_ & 0x00000002) != 0)
					{
					result.password_ = password_;
					to_bitField0_ |= 0x00000002;
					}
				if ((from_bitField0_ & 0x00000004) != 0)
					{
					result.macAdr_ = macAdr_;
					to_bitField0_ |= 0x00000004;
					}
				if ((from_bitField0_ & 0x00000008) != 0)
					{
					result.antId_ = antId_;
					to_bitField0_ |= 0x00000008;
					}
				result.bitField0_ |= to_bitField0_;
				}

			} // class Builder

		public static WifiConnectionData getDefaultInstance()
			{
			return WifiConnectionData.DEFAULT_INSTANCE;
			}

		public static final Descriptor getDescriptor()
			{
			return GDITopsideBuoyProto.internal_static_GDI_Proto_TopsideBuoy_WifiConnectionData_descriptor;
			}

		public static Parser<WifiConnectionData> parser()
			{
			return WifiConnectionData.PARSER;
			}

		public static Builder newBuilder()
			{
			// Equivalent to new Builder(), because DEFAULT_INSTANCE.toBuilder() takes the
			// bare-builder branch.
			return WifiConnectionData.DEFAULT_INSTANCE.toBuilder();
			}

		public static Builder newBuilder(final WifiConnectionData prototype)
			{
			return WifiConnectionData.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
			}

		/**
		 * Reads one length-prefixed message. It returns null when the stream is already at its
		 * end.
		 */
		public static WifiConnectionData parseDelimitedFrom(final InputStream input) throws IOException
			{
			return GeneratedMessageV3.parseDelimitedWithIOException(WifiConnectionData.PARSER, input);
			}

		public static WifiConnectionData parseDelimitedFrom(final InputStream input,
			final ExtensionRegistryLite extensionRegistry) throws IOException
			{
			return GeneratedMessageV3.parseDelimitedWithIOException(WifiConnectionData.PARSER, input, extensionRegistry);
			}

		public static WifiConnectionData parseFrom(final byte[] data) throws InvalidProtocolBufferException
			{
			return WifiConnectionData.PARSER.parseFrom(data);
			}

		public static WifiConnectionData parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException
			{
			return WifiConnectionData.PARSER.parseFrom(data, extensionRegistry);
			}

		public static WifiConnectionData parseFrom(final ByteBuffer data) throws InvalidProtocolBufferException
			{
			return WifiConnectionData.PARSER.parseFrom(data);
			}

		public static WifiConnectionData parseFrom(final ByteBuffer data, final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException
			{
			return WifiConnectionData.PARSER.parseFrom(data, extensionRegistry);
			}

		public static WifiConnectionData parseFrom(final ByteString data) throws InvalidProtocolBufferException
			{
			return WifiConnectionData.PARSER.parseFrom(data);
			}

		public static WifiConnectionData parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException
			{
			return WifiConnectionData.PARSER.parseFrom(data, extensionRegistry);
			}

		public static WifiConnectionData parseFrom(final CodedInputStream input) throws IOException
			{
			return GeneratedMessageV3.parseWithIOException(WifiConnectionData.PARSER, input);
			}

		public static WifiConnectionData parseFrom(final CodedInputStream input,
			final ExtensionRegistryLite extensionRegistry) throws IOException
			{
			return GeneratedMessageV3.parseWithIOException(WifiConnectionData.PARSER, input, extensionRegistry);
			}

		public static WifiConnectionData parseFrom(final InputStream input) throws IOException
			{
			return GeneratedMessageV3.parseWithIOException(WifiConnectionData.PARSER, input);
			}

		public static WifiConnectionData parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry)
				throws IOException
			{
			return GeneratedMessageV3.parseWithIOException(WifiConnectionData.PARSER, input, extensionRegistry);
			}

		/**
		 * Sets the byte and int defaults for fields buildPartial0 may not overwrite. ssid_ keeps
		 * its field initializer of an empty string.
		 */
		private WifiConnectionData(final Builder builder)
			{
			super(builder);
			password_ = ByteString.EMPTY;
			macAdr_ = ByteString.EMPTY;
			antId_ = 0;
			}

		/**
		 * Used for DEFAULT_INSTANCE and newInstance. The defaults it sets are what the getters
		 * return when a presence bit is unset.
		 */
		private WifiConnectionData()
			{
			password_ = ByteString.EMPTY;
			macAdr_ = ByteString.EMPTY;
			antId_ = 0;
			memoizedIsInitialized = (byte) -1;
			ssid_ = ""; //$NON-NLS-1$
			password_ = ByteString.EMPTY;
			macAdr_ = ByteString.EMPTY;
			}

		@Override
		public Object newInstance(final UnusedPrivateParameter unused)
			{
			return new WifiConnectionData();
			}

		@Override
		public FieldAccessorTable internalGetFieldAccessorTable()
			{
			return GDITopsideBuoyProto.internal_static_GDI_Proto_TopsideBuoy_WifiConnectionData_fieldAccessorTable
				.ensureFieldAccessorsInitialized(WifiConnectionData.class, Builder.class);
			}

		@Override
		public Builder newBuilderForType(final BuilderParent parent)
			{
			return new Builder(parent);
			}

		@Override
		public Parser<WifiConnectionData> getParserForType()
			{
			return WifiConnectionData.PARSER;
			}

		@Override
		public WifiConnectionData getDefaultInstanceForType()
			{
			return WifiConnectionData.DEFAULT_INSTANCE;
			}

		/**
		 * Compares presence first and then value for each field in field-number order. An unset
		 * field and a field set to its default are therefore unequal. Unknown fields must also
		 * match.
		 */
		@Override
		public boolean equals(final Object obj)
			{
			if (obj == this)
				{
				return true;
				}
			if (!(obj instanceof WifiConnectionData))
				{
				return super.equals(obj);
				}
			final WifiConnectionData other = (WifiConnectionData) obj;

			// getSsid decodes and may cache the String, so comparing two messages can change the
			// holder form of ssid_ in each one.
			if (hasSsid() != other.hasSsid())
				{
				return false;
				}
			if (hasSsid() && !getSsid().equals(other.getSsid()))
				{
				return false;
				}
			if (hasPassword() != other.hasPassword())
				{
				return false;
				}
			if (hasPassword() && !getPassword().equals(other.getPassword()))
				{
				return false;
				}
			if (hasMacAdr() != other.hasMacAdr())
				{
				return false;
				}
			if (hasMacAdr() && !getMacAdr().equals(other.getMacAdr()))
				{
				return false;
				}
			if (hasAntId() != other.hasAntId())
				{
				return false;
				}
			// ant_id is compared as a plain int, so the unsigned value 4294967295 and -1 are the
			// same value here.
			if (hasAntId() && (getAntId() != other.getAntId()))
				{
				return false;
				}
			return getUnknownFields().equals(other.getUnknownFields());
			}

		/**
		 * <code>optional uint32 ant_id = 4;</code>
		 */
		@Override
		public int getAntId()
			{
			return antId_;
			}

		/**
		 * <code>optional bytes mac_adr = 3;</code>
		 */
		@Override
		public ByteString getMacAdr()
			{
			return macAdr_;
			}

		/**
		 * <code>optional bytes password = 2;</code>
		 */
		@Override
		public ByteString getPassword()
			{
			return password_;
			}

		/**
		 * Cached in memoizedSize, where -1 means not yet computed. Each field counts only when its
		 * bit is set, matching what writeTo emits.
		 */
		@Override
		public int getSerializedSize()
			{
			int size = memoizedSize;
			if (size != -1)
				{
				return size;
				}

			size = 0;
			if ((bitField0_ & 0x00000001) != 0)
				{
				// computeStringSize accepts either holder form, String or ByteString, and sizes
				// the UTF-8 bytes together with the tag and length prefix.
				size += GeneratedMessageV3.computeStringSize(1, ssid_);
				}
			if ((bitField0_ & 0x00000002) != 0)
				{
				size += CodedOutputStream.computeBytesSize(2, password_);
				}
			if ((bitField0_ & 0x00000004) != 0)
				{
				size += CodedOutputStream.computeBytesSize(3, macAdr_);
				}
			if ((bitField0_ & 0x00000008) != 0)
				{
				// For example, ant_id 300 needs a 1-byte tag (32) plus a 2-byte varint, since 300
				// is above 127 and below 16384, for 3 bytes in total.
				size += CodedOutputStream.computeUInt32Size(4, antId_);
				}
			size += getUnknownFields().getSerializedSize();
			memoizedSize = size;
			return size;
			}

		/**
		 * <code>optional string ssid = 1;</code>
		 */
		@Override
		public String getSsid()
			{
			// Same lazy decode as the builder's getSsid. A valid UTF-8 ByteString is replaced by
			// its String form, and because ssid_ is volatile the swapped reference is visible to
			// other threads.
			final Object ref = ssid_;
			if (ref instanceof String)
				{
				return (String) ref;
				}
			else
				{
				final ByteString bs = (ByteString) ref;
				final String s = bs.toStringUtf8();
				if (bs.isValidUtf8())
					{
					ssid_ = s;
					}
				return s;
				}
			}

		/**
		 * <code>optional string ssid = 1;</code>
		 */
		@Override
		public ByteString getSsidBytes()
			{
			// Encodes and caches the bytes form, so repeated serialization does not re-encode the
			// String.
			final Object ref = ssid_;
			if (ref instanceof String)
				{
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				ssid_ = b;
				return b;
				}
			else
				{
				return (ByteString) ref;
				}
			}

		/**
		 * <code>optional uint32 ant_id = 4;</code>
		 */
		@Override
		public boolean hasAntId()
			{
			return ((bitField0_ & 0x00000008) != 0);
			}

		/**
		 * <code>optional bytes mac_adr = 3;</code>
		 */
		@Override
		public boolean hasMacAdr()
			{
			return ((bitField0_ & 0x00000004) != 0);
			}

		/**
		 * <code>optional bytes password = 2;</code>
		 */
		@Override
		public boolean hasPassword()
			{
			return ((bitField0_ & 0x00000002) != 0);
			}

		/**
		 * <code>optional string ssid = 1;</code>
		 */
		@Override
		public boolean hasSsid()
			{
			return ((bitField0_ & 0x00000001) != 0);
			}

		/**
		 * Zero is the "not computed" marker, so a real hash of 0 is recomputed each time with the
		 * same result.
		 */
		@Override
		public int hashCode()
			{
			if (memoizedHashCode != 0)
				{
				return memoizedHashCode;
				}
			int hash = 41;
			hash = (19 * hash) + getDescriptor().hashCode();
			if (hasSsid())
				{
				hash = (37 * hash) + SSID_FIELD_NUMBER;
				hash = (53 * hash) + getSsid().hashCode();
				}
			if (hasPassword())
				{
				hash = (37 * hash) + PASSWORD_FIELD_NUMBER;
				hash = (53 * hash) + getPassword().hashCode();
				}
			if (hasMacAdr())
				{
				hash = (37 * hash) + MAC_ADR_FIELD_NUMBER;
				hash = (53 * hash) + getMacAdr().hashCode();
				}
			if (hasAntId())
				{
				hash = (37 * hash) + ANT_ID_FIELD_NUMBER;
				// The int value itself serves as ant_id's hash contribution.
				hash = (53 * hash) + getAntId();
				}
			hash = (29 * hash) + getUnknownFields().hashCode();
			memoizedHashCode = hash;
			return hash;
			}

		@Override
		public final boolean isInitialized()
			{
			final byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1)
				{
				return true;
				}
			if (isInitialized == 0)
				{
				return false;
				}

			memoizedIsInitialized = 1;
			return true;
			}

		@Override
		public void writeTo(final CodedOutputStream output) throws IOException
			{
			// writeString handles either holder form without converting the stored ssid_.
			if ((bitField0_ & 0x00000001) != 0)
				{
				GeneratedMessageV3.writeString(output, 1, ssid_);
				}
			if ((bitField0_ & 0x00000002) != 0)
				{
				output.writeBytes(2, password_);
				}
			if ((bitField0_ & 0x00000004) != 0)
				{
				output.writeBytes(3, macAdr_);
				}
			if ((bitField0_ & 0x00000008) != 0)
				{
				output.writeUInt32(4, antId_);
				}
			getUnknownFields().writeTo(output);
			}

		@Override
		public Builder newBuilderForType()
			{
			return newBuilder();
			}

		@Override
		public Builder toBuilder()
			{
			// The default instance gets a bare Builder. Any other instance is copied in, and the
			// copy shares the immutable field values.
			return this == WifiConnectionData.DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
			}
		}

	/**
	 * Protobuf type {@code GDI.Proto.TopsideBuoy.WifiConnectionDataNotification}
	 */
	public static final class WifiConnectionDataNotification extends GeneratedMessageV3
			implements WifiConnectionDataNotificationOrBuilder
		{

		/**
		 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionData wifi_connection_data = 1;</code>
		 */
		public static final int WIFI_CONNECTION_DATA_FIELD_NUMBER = 1;
		private static final long serialVersionUID = 0L;
		/**
		 * Empty shared instance. Getters on Service and its Builder return it when the
		 * notification is absent.
		 */
		private static final WifiConnectionDataNotification DEFAULT_INSTANCE;
		/**
		 * @deprecated
		 *                 Use {@link #parser()} instead.
		 */
		@Deprecated
		public static final Parser<WifiConnectionDataNotification> PARSER;

		static
			{
			// Must be assigned before PARSER is used, because parsing begins at newBuilder, which
			// calls DEFAULT_INSTANCE.toBuilder().
			DEFAULT_INSTANCE = new WifiConnectionDataNotification();
			PARSER = new AbstractParser<WifiConnectionDataNotification>()
			{

			// Partial parse with the failing exception carrying the fields read so far, as in the
			// other two parsers.
			@Override
			public WifiConnectionDataNotification parsePartialFrom(final CodedInputStream input,
				final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
				{
				final Builder builder = WifiConnectionDataNotification.newBuilder();
				try
					{
					builder.mergeFrom(input, extensionRegistry);
					}
				catch (final InvalidProtocolBufferException e)
					{
					throw e.setUnfinishedMessage(builder.buildPartial());
					}
				catch (final UninitializedMessageException e)
					{
					throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
					}
				catch (final IOException e)
					{
					throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
					}
				return builder.buildPartial();
				}
			};
			}

		/**
		 * Bit 0x1 marks wifi_connection_data as present. It is set only through
		 * Builder.buildPartial0.
		 */
		private int bitField0_;
		private byte memoizedIsInitialized = -1;
		/**
		 * Null when absent. The getters substitute WifiConnectionData.getDefaultInstance(), so
		 * they return a non-null message.
		 */
		private WifiConnectionData wifiConnectionData_;

		/**
		 * Protobuf type {@code GDI.Proto.TopsideBuoy.WifiConnectionDataNotification}
		 */
		public static final class Builder extends GeneratedMessageV3.Builder<Builder>
				implements WifiConnectionDataNotificationOrBuilder
			{

			private int bitField0_;
			/**
			 * Lazily created owner of the nested WifiConnectionData. While it exists,
			 * wifiConnectionData_ stays null.
			 */
			private SingleFieldBuilderV3<WifiConnectionData, WifiConnectionData.Builder, WifiConnectionDataOrBuilder> wifiConnectionDataBuilder_;
			private WifiConnectionData wifiConnectionData_;

			// Construct using GDITopsideBuoyProto.WifiConnectionDataNotification.newBuilder()
			private Builder()
				{
				maybeForceBuilderInitialization();
				}

			private Builder(final BuilderParent parent)
				{
				super(parent);
				maybeForceBuilderInitialization();
				}

			public static final Descriptor getDescriptor()
				{
				return GDITopsideBuoyProto.internal_static_GDI_Proto_TopsideBuoy_WifiConnectionDataNotification_descriptor;
				}

			/**
			 * Seeds the sub-builder with the current value, or the default, and then clears the
			 * plain field so that only one holder owns the value.
			 */
			private SingleFieldBuilderV3<WifiConnectionData, WifiConnectionData.Builder, WifiConnectionDataOrBuilder> getWifiConnectionDataFieldBuilder()
				{
				if (wifiConnectionDataBuilder_ == null)
					{
					wifiConnectionDataBuilder_ = new SingleFieldBuilderV3<>(getWifiConnectionData(),
						getParentForChildren(), isClean());
					wifiConnectionData_ = null;
					}
				return wifiConnectionDataBuilder_;
				}

			private void maybeForceBuilderInitialization()
				{
				// Eager creation happens only under the library-wide alwaysUseFieldBuilders flag.
				if (GeneratedMessageV3.alwaysUseFieldBuilders)
					{
					getWifiConnectionDataFieldBuilder();
					}
				}

			@Override
			public Builder addRepeatedField(final FieldDescriptor field, final Object value)
				{
				return super.addRepeatedField(field, value);
				}

			@Override
			public WifiConnectionDataNotification build()
				{
				// isInitialized never returns false here, so build does not throw for missing
				// fields.
				final WifiConnectionDataNotification result = buildPartial();
				if (!result.isInitialized())
					{
					throw newUninitializedMessageException(result);
					}
				return result;
				}

			@Override
			public WifiConnectionDataNotification buildPartial()
				{
				// An empty mask skips the copy, leaving the nested field null and absent.
				final WifiConnectionDataNotification result = new WifiConnectionDataNotification(this);
				if (bitField0_ != 0)
					{
					buildPartial0(result);
					}
				onBuilt();
				return result;
				}

			@Override
			public Builder clear()
				{
				// dispose detaches any sub-builder handed out earlier, so its later edits no
				// longer mark this builder as changed.
				super.clear();
				bitField0_ = 0;
				wifiConnectionData_ = null;
				if (wifiConnectionDataBuilder_ != null)
					{
					wifiConnectionDataBuilder_.dispose();
					wifiConnectionDataBuilder_ = null;
					}
				return this;
				}

			@Override
			public Builder clearField(final FieldDescriptor field)
				{
				return super.clearField(field);
				}

			/**
			 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionData wifi_connection_data = 1;</code>
			 */
			public Builder clearWifiConnectionData()
				{
				// Clears bit 0x1 and both holders, so the next build writes no field 1.
				bitField0_ = (bitField0_ & ~0x00000001);
				wifiConnectionData_ = null;
				if (wifiConnectionDataBuilder_ != null)
					{
					wifiConnectionDataBuilder_.dispose();
					wifiConnectionDataBuilder_ = null;
					}
				onChanged();
				return this;
				}

			@Override
			public Builder clearOneof(final OneofDescriptor oneof)
				{
				return super.clearOneof(oneof);
				}

			@Override
			public Builder clone()
				{
				return super.clone();
				}

			@Override
			public WifiConnectionDataNotification getDefaultInstanceForType()
				{
				return WifiConnectionDataNotification.getDefaultInstance();
				}

			@Override
			public Descriptor getDescriptorForType()
				{
				return GDITopsideBuoyProto.internal_static_GDI_Proto_TopsideBuoy_WifiConnectionDataNotification_descriptor;
				}

			/**
			 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionData wifi_connection_data = 1;</code>
			 */
			@Override
			public WifiConnectionData getWifiConnectionData()
				{
				// Returns the sub-builder's current message when one exists, otherwise the stored
				// value or the default instance.
				if (wifiConnectionDataBuilder_ == null)
					{
					return wifiConnectionData_ == null
						? WifiConnectionData.getDefaultInstance()
						: wifiConnectionData_;
					}
				else
					{
					return wifiConnectionDataBuilder_.getMessage();
					}
				}

			/**
			 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionData wifi_connection_data = 1;</code>
			 */
			public WifiConnectionData.Builder getWifiConnectionDataBuilder()
				{
				// Marks the field present before handing out the sub-builder. An untouched
				// sub-builder still yields an empty but present nested message.
				bitField0_ |= 0x00000001;
				onChanged();
				return getWifiConnectionDataFieldBuilder().getBuilder();
				}

			/**
			 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionData wifi_connection_data = 1;</code>
			 */
			@Override
			public WifiConnectionDataOrBuilder getWifiConnectionDataOrBuilder()
				{
				// Returns the live sub-builder view without building it. It falls back to the
				// stored message or the default instance.
				if (wifiConnectionDataBuilder_ != null)
					{
					return wifiConnectionDataBuilder_.getMessageOrBuilder();
					}
				else
					{
					return wifiConnectionData_ == null
						? WifiConnectionData.getDefaultInstance()
						: wifiConnectionData_;
					}
				}

			/**
			 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionData wifi_connection_data = 1;</code>
			 */
			@Override
			public boolean hasWifiConnectionData()
				{
				// Presence comes from the bit, so a nested message explicitly set to its default
				// still counts as present.
				return ((bitField0_ & 0x00000001) != 0);
				}

			@Override
			public FieldAccessorTable internalGetFieldAccessorTable()
				{
				return GDITopsideBuoyProto.internal_static_GDI_Proto_TopsideBuoy_WifiConnectionDataNotification_fieldAccessorTable
					.ensureFieldAccessorsInitialized(WifiConnectionDataNotification.class, Builder.class);
				}

			@Override
			public final boolean isInitialized()
				{
				return true;
				}

			@Override
			public Builder mergeFrom(final com.google.protobuf.Message other)
				{
				// Typed merge for the same class. Any other message type goes through the
				// base-class reflective merge.
				if (other instanceof WifiConnectionDataNotification)
					{
					return mergeFrom((WifiConnectionDataNotification) other);
					}
				else
					{
					super.mergeFrom(other);
					return this;
					}
				}

			public Builder mergeFrom(final WifiConnectionDataNotification other)
				{
				// The shared empty instance is skipped without calling onChanged.
				if (other == WifiConnectionDataNotification.getDefaultInstance())
					{
					return this;
					}
				// The nested message is combined field by field into any existing value rather
				// than replacing it.
				if (other.hasWifiConnectionData())
					{
					mergeWifiConnectionData(other.getWifiConnectionData());
					}
				mergeUnknownFields(other.getUnknownFields());
				onChanged();
				return this;
				}

			@Override
			public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
					throws IOException
				{
				// A null registry is rejected before any input is read.
				if (extensionRegistry == null)
					{
					throw new NullPointerException();
					}
				try
					{
					boolean done = false;
					while (!done)
						{
						// A zero tag ends the loop at end of input or at the enclosing message's
						// length limit.
						final int tag = input.readTag();
						switch (tag)
							{
							case 0:
								done = true;
								break;
							case 10:
								{
								// Tag 10 is field 1 with wire type 2: (1 << 3) | 2 = 10. The
								// nested bytes merge into the existing sub-builder, so a repeated
								// field 1 is combined rather than overwritten.
								input.readMessage(getWifiConnectionDataFieldBuilder().getBuilder(), extensionRegistry);
								bitField0_ |= 0x00000001;
								break;
								} // case 10
							default:
								{
								if (!super.parseUnknownField(input, extensionRegistry, tag))
									{
									// A false return means an end-group tag was read, which also
									// terminates this message.
									done = true; // was an endgroup tag
									}
								break;
								} // default:
							} // switch (tag)
						} // while (!done)
					}
				catch (final InvalidProtocolBufferException e)
					{
					throw e.unwrapIOException();
					}
				finally
					{
					// Runs on success and on failure alike, so a parent builder learns of partial
					// changes.
					onChanged();
					} // finally
				return this;
				}

			/**
			 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionData wifi_connection_data = 1;</code>
			 */
			public Builder mergeWifiConnectionData(final WifiConnectionData value)
				{
				// With no sub-builder, the value is merged only into an existing present,
				// non-default value. Otherwise it simply becomes the stored value. For example,
				// merging into an empty builder stores value directly, and merging again combines
				// ssid, password, mac_adr and ant_id by WifiConnectionData's own merge rules.
				if (wifiConnectionDataBuilder_ == null)
					{
					if (((bitField0_ & 0x00000001) != 0) && (wifiConnectionData_ != null)
						&& (wifiConnectionData_ != WifiConnectionData.getDefaultInstance()))
						{
						getWifiConnectionDataBuilder().mergeFrom(value);
						}
					else
						{
						wifiConnectionData_ = value;
						}
					}
				else
					{
					wifiConnectionDataBuilder_.mergeFrom(value);
					}
				if (wifiConnectionData_ != null)
					{
					bitField0_ |= 0x00000001;
					onChanged();
					}
				return this;
				}

			@Override
			public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields)
				{
				return super.mergeUnknownFields(unknownFields);
				}

			@Override
			public Builder setField(final FieldDescriptor field, final Object value)
				{
				return super.setField(field, value);
				}

			@Override
			public Builder setRepeatedField(final FieldDescriptor field, final int index, final Object value)
				{
				return super.setRepeatedField(field, index, value);
				}

			@Override
			public final Builder setUnknownFields(final UnknownFieldSet unknownFields)
				{
				return super.setUnknownFields(unknownFields);
				}

			/**
			 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionData wifi_connection_data = 1;</code>
			 */
			public Builder setWifiConnectionData(final WifiConnectionData value)
				{
				// Replaces any existing nested value outright. On the plain-field path null throws
				// before any state changes.
				if (wifiConnectionDataBuilder_ == null)
					{
					if (value == null)
						{
						throw new NullPointerException();
						}
					wifiConnectionData_ = value;
					}
				else
					{
					wifiConnectionDataBuilder_.setMessage(value);
					}
				bitField0_ |= 0x00000001;
				onChanged();
				return this;
				}

			/**
			 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionData wifi_connection_data = 1;</code>
			 */
			public Builder setWifiConnectionData(final WifiConnectionData.Builder builderForValue)
				{
				if (wifiConnectionDataBuilder_ == null)
					{
					// builderForValue is built now, so later edits to it do not reach this field.
					wifiConnectionData_ = builderForValue.build();
					}
				else
					{
					wifiConnectionDataBuilder_.setMessage(builderForValue.build());
					}
				bitField0_ |= 0x00000001;
				onChanged();
				return this;
				}

			/**
			 * Copies field 1 only when its bit is set, building a live sub-builder at this point,
			 * then ORs the bit into the result.
			 */
			private void buildPartial0(final WifiConnectionDataNotification result)
				{
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x00000001) != 0)
					{
					result.wifiConnectionData_ = (wifiConnectionDataBuilder_ == null
						? wifiConnectionData_
						: wifiConnectionDataBuilder_.build());
					to_bitField0_ |= 0x00000001;
					}
				result.bitField0_ |= to_bitField0_;
				}

			} // class Builder

		public static WifiConnectionDataNotification getDefaultInstance()
			{
			return WifiConnectionDataNotification.DEFAULT_INSTANCE;
			}

		public static final Descriptor getDescriptor()
			{
			return GDITopsideBuoyProto.internal_static_GDI_Proto_TopsideBuoy_WifiConnectionDataNotification_descriptor;
			}

		public static Parser<WifiConnectionDataNotification> parser()
			{
			return WifiConnectionDataNotification.PARSER;
			}

		public static Builder newBuilder()
			{
			// Returns a bare Builder, because toBuilder on the default instance skips the merge.
			return WifiConnectionDataNotification.DEFAULT_INSTANCE.toBuilder();
			}

		public static Builder newBuilder(final WifiConnectionDataNotification prototype)
			{
			return WifiConnectionDataNotification.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
			}

		/**
		 * Reads a varint length and then that many bytes. At a clean end of stream it returns null
		 * instead of throwing.
		 */
		public static WifiConnectionDataNotification parseDelimitedFrom(final InputStream input) throws IOException
			{
			return GeneratedMessageV3.parseDelimitedWithIOException(WifiConnectionDataNotification.PARSER, input);
			}

		public static WifiConnectionDataNotification parseDelimitedFrom(final InputStream input,
			final ExtensionRegistryLite extensionRegistry) throws IOException
			{
			return GeneratedMessageV3.parseDelimitedWithIOException(WifiConnectionDataNotification.PARSER, input,
				extensionRegistry);
			}

		/**
		 * The isInitialized check that parseFrom adds always passes for this message.
		 */
		public static WifiConnectionDataNotification parseFrom(final byte[] data) throws InvalidProtocolBufferException
			{
			return WifiConnectionDataNotification.PARSER.parseFrom(data);
			}

		public static WifiConnectionDataNotification parseFrom(final byte[] data,
			final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
			{
			return WifiConnectionDataNotification.PARSER.parseFrom(data, extensionRegistry);
			}

		public static WifiConnectionDataNotification parseFrom(final ByteBuffer data)
			throws InvalidProtocolBufferException
			{
			return WifiConnectionDataNotification.PARSER.parseFrom(data);
			}

		public static WifiConnectionDataNotification parseFrom(final ByteBuffer data,
			final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
			{
			return WifiConnectionDataNotification.PARSER.parseFrom(data, extensionRegistry);
			}

		public static WifiConnectionDataNotification parseFrom(final ByteString data)
			throws InvalidProtocolBufferException
			{
			return WifiConnectionDataNotification.PARSER.parseFrom(data);
			}

		public static WifiConnectionDataNotification parseFrom(final ByteString data,
			final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
			{
			return WifiConnectionDataNotification.PARSER.parseFrom(data, extensionRegistry);
			}

		public static WifiConnectionDataNotification parseFrom(final CodedInputStream input) throws IOException
			{
			return GeneratedMessageV3.parseWithIOException(WifiConnectionDataNotification.PARSER, input);
			}

		public static WifiConnectionDataNotification parseFrom(final CodedInputStream input,
			final ExtensionRegistryLite extensionRegistry) throws IOException
			{
			return GeneratedMessageV3.parseWithIOException(WifiConnectionDataNotification.PARSER, input,
				extensionRegistry);
			}

		public static WifiConnectionDataNotification parseFrom(final InputStream input) throws IOException
			{
			return GeneratedMessageV3.parseWithIOException(WifiConnectionDataNotification.PARSER, input);
			}

		public static WifiConnectionDataNotification parseFrom(final InputStream input,
			final ExtensionRegistryLite extensionRegistry) throws IOException
			{
			return GeneratedMessageV3.parseWithIOException(WifiConnectionDataNotification.PARSER, input,
				extensionRegistry);
			}

		/**
		 * Fields start absent and are filled by Builder.buildPartial0. The base constructor takes
		 * over unknown fields.
		 */
		private WifiConnectionDataNotification(final Builder builder)
			{
			super(builder);
			}

		private WifiConnectionDataNotification()
			{
			}

		/**
		 * Base-class hook returning a fresh, empty instance of this class.
		 */
		@Override
		public Object newInstance(final UnusedPrivateParameter unused)
			{
			return new WifiConnectionDataNotification();
			}

		@Override
		public FieldAccessorTable internalGetFieldAccessorTable()
			{
			return GDITopsideBuoyProto.internal_static_GDI_Proto_TopsideBuoy_WifiConnectionDataNotification_fieldAccessorTable
				.ensureFieldAccessorsInitialized(WifiConnectionDataNotification.class, Builder.class);
			}

		@Override
		public Builder newBuilderForType(final BuilderParent parent)
			{
			return new Builder(parent);
			}

		@Override
		public Parser<WifiConnectionDataNotification> getParserForType()
			{
			return WifiConnectionDataNotification.PARSER;
			}

		@Override
		public WifiConnectionDataNotification getDefaultInstanceForType()
			{
			return WifiConnectionDataNotification.DEFAULT_INSTANCE;
			}

		/**
		 * A non-matching type falls back to the base comparison. Otherwise presence, then the
		 * nested value, then the unknown fields must match.
		 */
		@Override
		public boolean equals(final Object obj)
			{
			if (obj == this)
				{
				return true;
				}
			if (!(obj instanceof WifiConnectionDataNotification))
				{
				return super.equals(obj);
				}
			final WifiConnectionDataNotification other = (WifiConnectionDataNotification) obj;

			// A present default-valued nested message and an absent one compare unequal because of
			// this presence check.
			if (hasWifiConnectionData() != other.hasWifiConnectionData())
				{
				return false;
				}
			if (hasWifiConnectionData() && !getWifiConnectionData().equals(other.getWifiConnectionData()))
				{
				return false;
				}
			return getUnknownFields().equals(other.getUnknownFields());
			}

		@Override
		public int getSerializedSize()
			{
			// Cached after the first call. -1 marks the size as not yet computed.
			int size = memoizedSize;
			if (size != -1)
				{
				return size;
				}

			size = 0;
			if ((bitField0_ & 0x00000001) != 0)
				{
				// Includes the field-1 tag, the varint length prefix and the nested
				// WifiConnectionData's own size.
				size += CodedOutputStream.computeMessageSize(1, getWifiConnectionData());
				}
			size += getUnknownFields().getSerializedSize();
			memoizedSize = size;
			return size;
			}

		/**
		 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionData wifi_connection_data = 1;</code>
		 */
		@Override
		public WifiConnectionData getWifiConnectionData()
			{
			// Returns the shared default instance when the field is absent, so the result is
			// non-null.
			return wifiConnectionData_ == null
				? WifiConnectionData.getDefaultInstance()
				: wifiConnectionData_;
			}

		@Override
		public WifiConnectionDataOrBuilder getWifiConnectionDataOrBuilder()
			{
			// On an immutable message the OrBuilder view is the stored message itself, or the
			// default instance.
			return wifiConnectionData_ == null
				? WifiConnectionData.getDefaultInstance()
				: wifiConnectionData_;
			}

		/**
		 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionData wifi_connection_data = 1;</code>
		 */
		@Override
		public boolean hasWifiConnectionData()
			{
			return ((bitField0_ & 0x00000001) != 0);
			}

		@Override
		public int hashCode()
			{
			// Zero means not yet computed, so a genuine hash of 0 is recomputed on each call.
			if (memoizedHashCode != 0)
				{
				return memoizedHashCode;
				}
			int hash = 41;
			hash = (19 * hash) + getDescriptor().hashCode();
			// Only a present nested message contributes, mixing in field number 1 and then its own
			// hash.
			if (hasWifiConnectionData())
				{
				hash = (37 * hash) + WIFI_CONNECTION_DATA_FIELD_NUMBER;
				hash = (53 * hash) + getWifiConnectionData().hashCode();
				}
			hash = (29 * hash) + getUnknownFields().hashCode();
			memoizedHashCode = hash;
			return hash;
			}

		@Override
		public final boolean isInitialized()
			{
			final byte isInitialized = memoizedIsInitialized;
			if (isInitialized == 1)
				{
				return true;
				}
			if (isInitialized == 0)
				{
				return false;
				}

			// The first call caches 1. No code in this class stores 0, so the false branch above
			// is not taken.
			memoizedIsInitialized = 1;
			return true;
			}

		@Override
		public void writeTo(final CodedOutputStream output) throws IOException
			{
			// Writes field 1 only when its bit is set, then the unknown fields, matching
			// getSerializedSize.
			if ((bitField0_ & 0x00000001) != 0)
				{
				output.writeMessage(1, getWifiConnectionData());
				}
			getUnknownFields().writeTo(output);
			}

		@Override
		public Builder newBuilderForType()
			{
			return newBuilder();
			}

		@Override
		public Builder toBuilder()
			{
			// The default instance maps to a bare Builder. Others are copied in through the typed
			// mergeFrom.
			return this == WifiConnectionDataNotification.DEFAULT_INSTANCE
				? new Builder()
				: new Builder().mergeFrom(this);
			}
		}

	/**
	 * Read-only view implemented by both Service and Service.Builder, so code can read either one
	 * without building a message first.
	 */
	public interface ServiceOrBuilder extends
			MessageOrBuilder
		{

		/**
		 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionDataNotification wifi_connection_data_notification = 1;</code>
		 */
		WifiConnectionDataNotification getWifiConnectionDataNotification();

		/**
		 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionDataNotification wifi_connection_data_notification = 1;</code>
		 */
		WifiConnectionDataNotificationOrBuilder getWifiConnectionDataNotificationOrBuilder();

		/**
		 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionDataNotification wifi_connection_data_notification = 1;</code>
		 */
		boolean hasWifiConnectionDataNotification();
		}

	/**
	 * Shared read view of WifiConnectionDataNotification and its Builder.
	 * getWifiConnectionDataOrBuilder lets a builder expose its live nested sub-builder.
	 */
	public interface WifiConnectionDataNotificationOrBuilder extends
			MessageOrBuilder
		{

		/**
		 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionData wifi_connection_data = 1;</code>
		 */
		WifiConnectionData getWifiConnectionData();

		/**
		 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionData wifi_connection_data = 1;</code>
		 */
		WifiConnectionDataOrBuilder getWifiConnectionDataOrBuilder();

		/**
		 * <code>optional .GDI.Proto.TopsideBuoy.WifiConnectionData wifi_connection_data = 1;</code>
		 */
		boolean hasWifiConnectionData();
		}

	/**
	 * Shared read view of WifiConnectionData and its Builder. The string field is offered both as
	 * a String and as raw bytes through getSsidBytes.
	 */
	public interface WifiConnectionDataOrBuilder extends
			MessageOrBuilder
		{

		/**
		 * <code>optional uint32 ant_id = 4;</code>
		 */
		int getAntId();

		/**
		 * <code>optional bytes mac_adr = 3;</code>
		 */
		ByteString getMacAdr();

		/**
		 * <code>optional bytes password = 2;</code>
		 */
		ByteString getPassword();

		/**
		 * <code>optional string ssid = 1;</code>
		 */
		String getSsid();

		/**
		 * <code>optional string ssid = 1;</code>
		 */
		ByteString getSsidBytes();

		/**
		 * <code>optional uint32 ant_id = 4;</code>
		 */
		boolean hasAntId();

		/**
		 * <code>optional bytes mac_adr = 3;</code>
		 */
		boolean hasMacAdr();

		/**
		 * <code>optional bytes password = 2;</code>
		 */
		boolean hasPassword();

		/**
		 * <code>optional string ssid = 1;</code>
		 */
		boolean hasSsid();
		}

	/**
	 * The body is empty, so nothing is added to the registry.
	 */
	public static void registerAllExtensions(final ExtensionRegistryLite registry)
		{
		}

	/**
	 * The cast selects the lite overload, which also adds nothing.
	 */
	public static void registerAllExtensions(final ExtensionRegistry registry)
		{
		GDITopsideBuoyProto.registerAllExtensions((ExtensionRegistryLite) registry);
		}

	/**
	 * Private constructor, so no instances of this class exist.
	 */
	private GDITopsideBuoyProto()
		{
		}

	/**
	 * Returns the descriptor built in the static initializer. The per-message descriptors above
	 * are drawn from it.
	 */
	public static FileDescriptor getDescriptor()
		{
		return GDITopsideBuoyProto.descriptor;
		}
	}
