package com.garmin.net.omtanalytics.impl.upload;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class GenericAnalyticEventRequestProto {
    public static Descriptors.FileDescriptor fileDescriptor;
    public static final Descriptors.Descriptor genericAnalyticEventsRequestDescriptor;
    public static final GeneratedMessageV3.FieldAccessorTable genericAnalyticEventsRequestFieldAccessorTable;
    public static final Descriptors.Descriptor genericAnalyticEventDescriptor;
    public static final GeneratedMessageV3.FieldAccessorTable genericAnalyticEventFieldAccessorTable;

    static {
        // Serialized descriptor of GenericAnalyticEventRequest.proto
        String[] descriptorData = {"\n!GenericAnalyticEventRequest.proto\u0012AGarmin.Cartography.Services.Interface.Proto.Application.Analytics\u001a\tbcl.proto\"\u0096\u0001\n\u001cGenericAnalyticEventsRequest\u0012v\n\u0015GenericAnalyticEvents\u0018\u0001 \u0003(\u000b2W.Garmin.Cartography.Services.Interface.Proto.Application.Analytics.GenericAnalyticEvent\"w\n\u0014GenericAnalyticEvent\u0012\u0011\n\tEventType\u0018\u0001 \u0001(\t\u0012 \n\tTimeStamp\u0018\u0002 \u0001(\u000b2\r.bcl.DateTime\u0012\u0015\n\rZippedPayload\u0018\u0003 \u0001(\f\u0012\u0013\n\u000bJsonPayload\u0018\u0004 \u0001(\tBK\n'com.garmin.net.omtanalytics.impl.uploadB GenericAnalyticEventRequestProto"};
        fileDescriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{BclProto.getFileDescriptor()});
        Descriptors.Descriptor descriptor = getDescriptor().getMessageTypes().get(0);
        genericAnalyticEventsRequestDescriptor = descriptor;
        genericAnalyticEventsRequestFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor, new String[]{"GenericAnalyticEvents"});
        Descriptors.Descriptor descriptor2 = getDescriptor().getMessageTypes().get(1);
        genericAnalyticEventDescriptor = descriptor2;
        genericAnalyticEventFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor2, new String[]{"EventType", "TimeStamp", "ZippedPayload", "JsonPayload"});
        BclProto.getFileDescriptor();
    }

    public static Descriptors.Descriptor getGenericAnalyticEventsRequestDescriptor() {
        return genericAnalyticEventsRequestDescriptor;
    }

    public static GeneratedMessageV3.FieldAccessorTable getGenericAnalyticEventsRequestFieldAccessorTable() {
        return genericAnalyticEventsRequestFieldAccessorTable;
    }

    public static Descriptors.Descriptor getGenericAnalyticEventDescriptor() {
        return genericAnalyticEventDescriptor;
    }

    public static GeneratedMessageV3.FieldAccessorTable getGenericAnalyticEventFieldAccessorTable() {
        return genericAnalyticEventFieldAccessorTable;
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return fileDescriptor;
    }

    public static final class GenericAnalyticEvent extends GeneratedMessageV3 implements MessageOrBuilder {
        private static final long serialVersionUID = 0;
        public static final GenericAnalyticEvent defaultInstance = new GenericAnalyticEvent();
        @Deprecated
        public static final Parser<GenericAnalyticEvent> PARSER = new AbstractParser<GenericAnalyticEvent>() {
            public GenericAnalyticEvent parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new GenericAnalyticEvent(input, extensionRegistryLite);
            }
        };
        private byte memoizedIsInitialized;
        private volatile Object eventType_;
        private ByteString zippedPayload_;
        private volatile Object jsonPayload_;
        private int bitField0_;
        private BclProto.DateTime timeStamp_;

        public GenericAnalyticEvent(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private GenericAnalyticEvent() {
            this.memoizedIsInitialized = -1;
            this.eventType_ = "";
            this.zippedPayload_ = ByteString.EMPTY;
            this.jsonPayload_ = "";
        }

        public GenericAnalyticEvent(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry != null) {
                UnknownFieldSet.Builder unknownFields2 = UnknownFieldSet.newBuilder();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 10) {
                                ByteString bs = input.readBytes();
                                this.bitField0_ |= 1;
                                this.eventType_ = bs;
                            } else if (tag == 18) {
                                BclProto.DateTime.Builder subBuilder = null;
                                if ((this.bitField0_ & 2) != 0) {
                                    subBuilder = this.timeStamp_.toBuilder();
                                }
                                this.timeStamp_ = input.readMessage(BclProto.DateTime.PARSER, extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFromDateTime(this.timeStamp_);
                                    this.timeStamp_ = subBuilder.buildPartial();
                                }
                                this.bitField0_ |= 2;
                            } else if (tag == 26) {
                                this.bitField0_ |= 4;
                                this.zippedPayload_ = input.readBytes();
                            } else if (tag == 34) {
                                ByteString bs = input.readBytes();
                                this.bitField0_ |= 8;
                                this.jsonPayload_ = bs;
                            } else if (!parseUnknownField(input, unknownFields2, extensionRegistry, tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(this);
                        } catch (IOException e2) {
                            throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                        }
                    } catch (Throwable th) {
                        this.unknownFields = unknownFields2.build();
                        makeExtensionsImmutable();
                        throw th;
                    }
                }
                this.unknownFields = unknownFields2.build();
                makeExtensionsImmutable();
                return;
            }
            throw new NullPointerException();
        }

        public static GenericAnalyticEventBuilder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GenericAnalyticEventRequestProto.getGenericAnalyticEventDescriptor();
        }

        public static GenericAnalyticEvent getDefaultInstance() {
            return defaultInstance;
        }

        public static Parser<GenericAnalyticEvent> parser() {
            return PARSER;
        }

        public GenericAnalyticEventBuilder newBuilderForType() {
            return newBuilder();
        }

        public GenericAnalyticEventBuilder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new GenericAnalyticEventBuilder(parent);
        }

        public GenericAnalyticEventBuilder toBuilder() {
            return this == defaultInstance ? new GenericAnalyticEventBuilder() : new GenericAnalyticEventBuilder().mergeFrom(this);
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof GenericAnalyticEvent)) {
                return super.equals(obj);
            }
            GenericAnalyticEvent other = (GenericAnalyticEvent) obj;
            if (hasEventType() != other.hasEventType()) {
                return false;
            }
            if (hasEventType() && !getEventType().equals(other.getEventType())) {
                return false;
            }
            if (hasTimeStamp() != other.hasTimeStamp()) {
                return false;
            }
            if (hasTimeStamp() && !getTimeStamp().equals(other.getTimeStamp())) {
                return false;
            }
            if (hasZippedPayload() != other.hasZippedPayload()) {
                return false;
            }
            if (hasZippedPayload() && !getZippedPayload().equals(other.getZippedPayload())) {
                return false;
            }
            if (hasJsonPayload() != other.hasJsonPayload()) {
                return false;
            }
            if ((!hasJsonPayload() || getJsonPayload().equals(other.getJsonPayload())) && this.unknownFields.equals(other.unknownFields)) {
                return true;
            }
            return false;
        }

        public Parser<GenericAnalyticEvent> getParserForType() {
            return PARSER;
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 1) != 0) {
                size2 = GeneratedMessageV3.computeStringSize(1, this.eventType_);
            }
            if ((this.bitField0_ & 2) != 0) {
                size2 += CodedOutputStream.computeMessageSize(2, getTimeStamp());
            }
            if ((this.bitField0_ & 4) != 0) {
                size2 += CodedOutputStream.computeBytesSize(3, this.zippedPayload_);
            }
            if ((this.bitField0_ & 8) != 0) {
                size2 += GeneratedMessageV3.computeStringSize(4, this.jsonPayload_);
            }
            int size3 = size2 + this.unknownFields.getSerializedSize();
            this.memoizedSize = size3;
            return size3;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            }
            int hash2 = 779 + getDescriptor().hashCode();
            if (hasEventType()) {
                hash2 = (((hash2 * 37) + 1) * 53) + getEventType().hashCode();
            }
            if (hasTimeStamp()) {
                hash2 = (((hash2 * 37) + 2) * 53) + getTimeStamp().hashCode();
            }
            if (hasZippedPayload()) {
                hash2 = (((hash2 * 37) + 3) * 53) + getZippedPayload().hashCode();
            }
            if (hasJsonPayload()) {
                hash2 = (((hash2 * 37) + 4) * 53) + getJsonPayload().hashCode();
            }
            int hash3 = (hash2 * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash3;
            return hash3;
        }

        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GenericAnalyticEventRequestProto.getGenericAnalyticEventFieldAccessorTable().ensureFieldAccessorsInitialized(GenericAnalyticEvent.class, GenericAnalyticEventBuilder.class);
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public GenericAnalyticEvent getDefaultInstanceForType() {
            return defaultInstance;
        }

        public String getEventType() {
            Object ref = this.eventType_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.eventType_ = s;
            }
            return s;
        }

        public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new GenericAnalyticEvent();
        }

        public String getJsonPayload() {
            Object ref = this.jsonPayload_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.jsonPayload_ = s;
            }
            return s;
        }

        public BclProto.DateTime getTimeStamp() {
            BclProto.DateTime dateTime = this.timeStamp_;
            return dateTime == null ? BclProto.DateTime.getDefaultInstance() : dateTime;
        }

        public ByteString getZippedPayload() {
            return this.zippedPayload_;
        }

        public boolean hasEventType() {
            return (this.bitField0_ & 1) != 0;
        }

        public boolean hasJsonPayload() {
            return (this.bitField0_ & 8) != 0;
        }

        public boolean hasTimeStamp() {
            return (this.bitField0_ & 2) != 0;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                GeneratedMessageV3.writeString(output, 1, this.eventType_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeMessage(2, getTimeStamp());
            }
            if ((this.bitField0_ & 4) != 0) {
                output.writeBytes(3, this.zippedPayload_);
            }
            if ((this.bitField0_ & 8) != 0) {
                GeneratedMessageV3.writeString(output, 4, this.jsonPayload_);
            }
            this.unknownFields.writeTo(output);
        }

        public boolean hasZippedPayload() {
            return (this.bitField0_ & 4) != 0;
        }

        public static final class GenericAnalyticEventBuilder extends GeneratedMessageV3.Builder<GenericAnalyticEventBuilder> implements MessageOrBuilder {
            public int bitField0_;
            public BclProto.DateTime timeStamp_;
            public SingleFieldBuilderV3 timeStampBuilder_;
            public Object eventType_ = "";
            public ByteString zippedPayload_ = ByteString.EMPTY;
            public Object jsonPayload_ = "";

            public GenericAnalyticEventBuilder() {
                maybeForceBuilderInitialization();
            }

            public GenericAnalyticEventBuilder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private SingleFieldBuilderV3 getTimeStampFieldBuilder() {
                if (this.timeStampBuilder_ == null) {
                    this.timeStampBuilder_ = new SingleFieldBuilderV3<>(getTimeStamp(), getParentForChildren(), isClean());
                    this.timeStamp_ = null;
                }
                return this.timeStampBuilder_;
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getTimeStampFieldBuilder();
                }
            }

            public GenericAnalyticEventBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public GenericAnalyticEvent build() {
                GenericAnalyticEvent result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException((Message) result);
            }

            public GenericAnalyticEvent buildPartial() {
                GenericAnalyticEvent result = new GenericAnalyticEvent(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) != 0) {
                    to_bitField0_ = 1;
                }
                result.eventType_ = this.eventType_;
                if ((from_bitField0_ & 2) != 0) {
                    SingleFieldBuilderV3 singleFieldBuilderV3 = this.timeStampBuilder_;
                    if (singleFieldBuilderV3 == null) {
                        result.timeStamp_ = this.timeStamp_;
                    } else {
                        result.timeStamp_ = (BclProto.DateTime) singleFieldBuilderV3.build();
                    }
                    to_bitField0_ |= 2;
                }
                if ((from_bitField0_ & 4) != 0) {
                    to_bitField0_ |= 4;
                }
                result.zippedPayload_ = this.zippedPayload_;
                if ((from_bitField0_ & 8) != 0) {
                    to_bitField0_ |= 8;
                }
                result.jsonPayload_ = this.jsonPayload_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public GenericAnalyticEventBuilder clear() {
                super.clear();
                this.eventType_ = "";
                this.bitField0_ &= -2;
                if (this.timeStampBuilder_ == null) {
                    this.timeStamp_ = null;
                } else {
                    this.timeStampBuilder_.clear();
                }
                this.bitField0_ &= -3;
                this.zippedPayload_ = ByteString.EMPTY;
                this.bitField0_ &= -5;
                this.jsonPayload_ = "";
                this.bitField0_ &= -9;
                return this;
            }

            public GenericAnalyticEventBuilder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return GenericAnalyticEventRequestProto.getGenericAnalyticEventDescriptor();
            }

            public GenericAnalyticEventBuilder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public GenericAnalyticEventBuilder clone() {
                return super.clone();
            }

            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GenericAnalyticEventRequestProto.getGenericAnalyticEventFieldAccessorTable().ensureFieldAccessorsInitialized(GenericAnalyticEvent.class, GenericAnalyticEventBuilder.class);
            }

            public final boolean isInitialized() {
                return true;
            }

            public GenericAnalyticEvent getDefaultInstanceForType() {
                return GenericAnalyticEvent.getDefaultInstance();
            }

            public BclProto.DateTime getTimeStamp() {
                SingleFieldBuilderV3 singleFieldBuilderV3 = this.timeStampBuilder_;
                if (singleFieldBuilderV3 == null) {
                    BclProto.DateTime dateTime = this.timeStamp_;
                    return dateTime == null ? BclProto.DateTime.getDefaultInstance() : dateTime;
                }
                return (BclProto.DateTime) singleFieldBuilderV3.getMessage();
            }

            public GenericAnalyticEventBuilder mergeFrom(GenericAnalyticEvent other) {
                if (other == GenericAnalyticEvent.getDefaultInstance()) {
                    return this;
                }
                if (other.hasEventType()) {
                    this.bitField0_ |= 1;
                    this.eventType_ = other.eventType_;
                    onChanged();
                }
                if (other.hasTimeStamp()) {
                    mergeTimeStamp(other.getTimeStamp());
                }
                if (other.hasZippedPayload()) {
                    setZippedPayload(other.getZippedPayload());
                }
                if (other.hasJsonPayload()) {
                    this.bitField0_ |= 8;
                    this.jsonPayload_ = other.jsonPayload_;
                    onChanged();
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public GenericAnalyticEventBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                GenericAnalyticEvent parsedMessage = null;
                try {
                    parsedMessage = GenericAnalyticEvent.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (GenericAnalyticEvent) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public GenericAnalyticEventBuilder mergeFrom(Message other) {
                if (other instanceof GenericAnalyticEvent) {
                    return mergeFrom((GenericAnalyticEvent) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public GenericAnalyticEventBuilder mergeTimeStamp(BclProto.DateTime value) {
                SingleFieldBuilderV3 singleFieldBuilderV3 = this.timeStampBuilder_;
                if (singleFieldBuilderV3 == null) {
                    if ((this.bitField0_ & 2) == 0 || this.timeStamp_ == null || this.timeStamp_ == BclProto.DateTime.getDefaultInstance()) {
                        this.timeStamp_ = value;
                    } else {
                        this.timeStamp_ = BclProto.DateTime.newBuilder(this.timeStamp_).mergeFromDateTime(value).buildPartial();
                    }
                    onChanged();
                } else {
                    singleFieldBuilderV3.mergeFrom(value);
                }
                this.bitField0_ |= 2;
                return this;
            }

            public final GenericAnalyticEventBuilder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            public GenericAnalyticEventBuilder setEventType(String value) {
                if (value != null) {
                    this.bitField0_ |= 1;
                    this.eventType_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public GenericAnalyticEventBuilder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public GenericAnalyticEventBuilder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public GenericAnalyticEventBuilder setTimeStamp(BclProto.DateTime value) {
                SingleFieldBuilderV3 singleFieldBuilderV3 = this.timeStampBuilder_;
                if (singleFieldBuilderV3 == null) {
                    if (value != null) {
                        this.timeStamp_ = value;
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    singleFieldBuilderV3.setMessage(value);
                }
                this.bitField0_ |= 2;
                return this;
            }

            public final GenericAnalyticEventBuilder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public GenericAnalyticEventBuilder setZippedPayload(ByteString value) {
                if (value != null) {
                    this.bitField0_ |= 4;
                    this.zippedPayload_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }
        }
    }

    public static final class GenericAnalyticEventsRequest extends GeneratedMessageV3 implements MessageOrBuilder {
        private static final long serialVersionUID = 0;
        public static final GenericAnalyticEventsRequest defaultInstance = new GenericAnalyticEventsRequest();
        @Deprecated
        public static final Parser<GenericAnalyticEventsRequest> PARSER = new AbstractParser<GenericAnalyticEventsRequest>() {
            public GenericAnalyticEventsRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new GenericAnalyticEventsRequest(input, extensionRegistryLite);
            }
        };
        private byte memoizedIsInitialized;
        private List<GenericAnalyticEvent> genericAnalyticEvents_;

        public GenericAnalyticEventsRequest(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private GenericAnalyticEventsRequest() {
            this.memoizedIsInitialized = -1;
            this.genericAnalyticEvents_ = Collections.emptyList();
        }

        public GenericAnalyticEventsRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry != null) {
                UnknownFieldSet.Builder unknownFields2 = UnknownFieldSet.newBuilder();
                boolean done = false;
                int mutable_bitField0_ = 0;
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 10) {
                                if ((mutable_bitField0_ & 1) == 0) {
                                    this.genericAnalyticEvents_ = new ArrayList<>();
                                    mutable_bitField0_ |= 1;
                                }
                                this.genericAnalyticEvents_.add(input.readMessage(GenericAnalyticEvent.PARSER, extensionRegistry));
                            } else if (!parseUnknownField(input, unknownFields2, extensionRegistry, tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(this);
                        } catch (IOException e2) {
                            throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                        }
                    } catch (Throwable th) {
                        if ((mutable_bitField0_ & 1) != 0) {
                            this.genericAnalyticEvents_ = Collections.unmodifiableList(this.genericAnalyticEvents_);
                        }
                        this.unknownFields = unknownFields2.build();
                        makeExtensionsImmutable();
                        throw th;
                    }
                }
                if ((mutable_bitField0_ & 1) != 0) {
                    this.genericAnalyticEvents_ = Collections.unmodifiableList(this.genericAnalyticEvents_);
                }
                this.unknownFields = unknownFields2.build();
                makeExtensionsImmutable();
                return;
            }
            throw new NullPointerException();
        }

        public static GenericAnalyticEventsRequest getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GenericAnalyticEventRequestProto.getGenericAnalyticEventsRequestDescriptor();
        }

        public static GenericAnalyticEventsRequestBuilder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static Parser<GenericAnalyticEventsRequest> parser() {
            return PARSER;
        }

        public GenericAnalyticEventsRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof GenericAnalyticEventsRequest)) {
                return super.equals(obj);
            }
            GenericAnalyticEventsRequest other = (GenericAnalyticEventsRequest) obj;
            if (getGenericAnalyticEventsList().equals(other.getGenericAnalyticEventsList()) && this.unknownFields.equals(other.unknownFields)) {
                return true;
            }
            return false;
        }

        public int getGenericAnalyticEventsCount() {
            return this.genericAnalyticEvents_.size();
        }

        public List<GenericAnalyticEvent> getGenericAnalyticEventsList() {
            return this.genericAnalyticEvents_;
        }

        public Parser<GenericAnalyticEventsRequest> getParserForType() {
            return PARSER;
        }

        public int getSerializedSize() {
            int serializedSize = this.memoizedSize;
            if (serializedSize != -1) {
                return serializedSize;
            }
            int size = 0;
            for (int i = 0; i < this.genericAnalyticEvents_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, this.genericAnalyticEvents_.get(i));
            }
            int size2 = size + this.unknownFields.getSerializedSize();
            this.memoizedSize = size2;
            return size2;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            }
            int hash2 = 779 + getDescriptor().hashCode();
            if (getGenericAnalyticEventsCount() > 0) {
                hash2 = (((hash2 * 37) + 1) * 53) + getGenericAnalyticEventsList().hashCode();
            }
            int hash3 = (hash2 * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash3;
            return hash3;
        }

        public GenericAnalyticEventsRequestBuilder newBuilderForType() {
            return newBuilder();
        }

        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GenericAnalyticEventRequestProto.getGenericAnalyticEventsRequestFieldAccessorTable().ensureFieldAccessorsInitialized(GenericAnalyticEventsRequest.class, GenericAnalyticEventsRequestBuilder.class);
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public GenericAnalyticEventsRequestBuilder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new GenericAnalyticEventsRequestBuilder(parent);
        }

        public GenericAnalyticEventsRequestBuilder toBuilder() {
            return this == defaultInstance ? new GenericAnalyticEventsRequestBuilder() : new GenericAnalyticEventsRequestBuilder().mergeFrom(this);
        }

        public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new GenericAnalyticEventsRequest();
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < this.genericAnalyticEvents_.size(); i++) {
                output.writeMessage(1, this.genericAnalyticEvents_.get(i));
            }
            this.unknownFields.writeTo(output);
        }

        public static final class GenericAnalyticEventsRequestBuilder extends GeneratedMessageV3.Builder<GenericAnalyticEventsRequestBuilder> implements MessageOrBuilder {
            public int bitField0_;
            public RepeatedFieldBuilderV3 genericAnalyticEventsBuilder_;
            public List<GenericAnalyticEvent> genericAnalyticEvents_ = Collections.emptyList();

            public GenericAnalyticEventsRequestBuilder() {
                maybeForceBuilderInitialization();
            }

            public GenericAnalyticEventsRequestBuilder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getGenericAnalyticEventsFieldBuilder();
                }
            }

            public GenericAnalyticEventsRequestBuilder addGenericAnalyticEvents(GenericAnalyticEvent value) {
                RepeatedFieldBuilderV3 repeatedFieldBuilderV3 = this.genericAnalyticEventsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (value != null) {
                        ensureGenericAnalyticEventsIsMutable();
                        this.genericAnalyticEvents_.add(value);
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    repeatedFieldBuilderV3.addMessage(value);
                }
                return this;
            }

            public GenericAnalyticEventsRequestBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public GenericAnalyticEventsRequest build() {
                GenericAnalyticEventsRequest result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException((Message) result);
            }

            public GenericAnalyticEventsRequest buildPartial() {
                GenericAnalyticEventsRequest result = new GenericAnalyticEventsRequest(this);
                int from_bitField0_ = this.bitField0_;
                RepeatedFieldBuilderV3 repeatedFieldBuilderV3 = this.genericAnalyticEventsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if ((from_bitField0_ & 1) != 0) {
                        this.genericAnalyticEvents_ = Collections.unmodifiableList(this.genericAnalyticEvents_);
                        this.bitField0_ &= -2;
                    }
                    result.genericAnalyticEvents_ = this.genericAnalyticEvents_;
                } else {
                    result.genericAnalyticEvents_ = repeatedFieldBuilderV3.build();
                }
                onBuilt();
                return result;
            }

            public GenericAnalyticEventsRequestBuilder clear() {
                super.clear();
                RepeatedFieldBuilderV3 repeatedFieldBuilderV3 = this.genericAnalyticEventsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    this.genericAnalyticEvents_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                } else {
                    repeatedFieldBuilderV3.clear();
                }
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return GenericAnalyticEventRequestProto.getGenericAnalyticEventsRequestDescriptor();
            }

            public GenericAnalyticEventsRequestBuilder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public GenericAnalyticEventsRequestBuilder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GenericAnalyticEventRequestProto.getGenericAnalyticEventsRequestFieldAccessorTable().ensureFieldAccessorsInitialized(GenericAnalyticEventsRequest.class, GenericAnalyticEventsRequestBuilder.class);
            }

            public final boolean isInitialized() {
                return true;
            }

            public GenericAnalyticEventsRequestBuilder clone() {
                return super.clone();
            }

            public final void ensureGenericAnalyticEventsIsMutable() {
                if ((this.bitField0_ & 1) == 0) {
                    this.genericAnalyticEvents_ = new ArrayList<>(this.genericAnalyticEvents_);
                    this.bitField0_ |= 1;
                }
            }

            public GenericAnalyticEventsRequest getDefaultInstanceForType() {
                return GenericAnalyticEventsRequest.getDefaultInstance();
            }

            public final RepeatedFieldBuilderV3 getGenericAnalyticEventsFieldBuilder() {
                if (this.genericAnalyticEventsBuilder_ == null) {
                    this.genericAnalyticEventsBuilder_ = new RepeatedFieldBuilderV3<>(this.genericAnalyticEvents_, (this.bitField0_ & 1) != 0, getParentForChildren(), isClean());
                    this.genericAnalyticEvents_ = null;
                }
                return this.genericAnalyticEventsBuilder_;
            }

            public GenericAnalyticEventsRequestBuilder mergeFrom(GenericAnalyticEventsRequest other) {
                if (other == GenericAnalyticEventsRequest.getDefaultInstance()) {
                    return this;
                }
                if (this.genericAnalyticEventsBuilder_ == null) {
                    if (!other.genericAnalyticEvents_.isEmpty()) {
                        if (this.genericAnalyticEvents_.isEmpty()) {
                            this.genericAnalyticEvents_ = other.genericAnalyticEvents_;
                            this.bitField0_ &= -2;
                        } else {
                            ensureGenericAnalyticEventsIsMutable();
                            this.genericAnalyticEvents_.addAll(other.genericAnalyticEvents_);
                        }
                        onChanged();
                    }
                } else if (!other.genericAnalyticEvents_.isEmpty()) {
                    if (this.genericAnalyticEventsBuilder_.isEmpty()) {
                        this.genericAnalyticEventsBuilder_.dispose();
                        this.genericAnalyticEventsBuilder_ = null;
                        this.genericAnalyticEvents_ = other.genericAnalyticEvents_;
                        this.bitField0_ &= -2;
                        this.genericAnalyticEventsBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? getGenericAnalyticEventsFieldBuilder() : null;
                    } else {
                        this.genericAnalyticEventsBuilder_.addAllMessages(other.genericAnalyticEvents_);
                    }
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public GenericAnalyticEventsRequestBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                GenericAnalyticEventsRequest parsedMessage = null;
                try {
                    parsedMessage = GenericAnalyticEventsRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (GenericAnalyticEventsRequest) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public GenericAnalyticEventsRequestBuilder mergeFrom(Message other) {
                if (other instanceof GenericAnalyticEventsRequest) {
                    return mergeFrom((GenericAnalyticEventsRequest) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public final GenericAnalyticEventsRequestBuilder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            public GenericAnalyticEventsRequestBuilder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public GenericAnalyticEventsRequestBuilder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public final GenericAnalyticEventsRequestBuilder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }
        }
    }
}
