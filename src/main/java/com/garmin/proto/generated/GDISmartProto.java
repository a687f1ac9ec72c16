package com.garmin.proto.generated;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class GDISmartProto {
    private static Descriptors.FileDescriptor descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n\u000eGDISmart.proto\u0012\u000fGDI.Proto.Smart\"\r\n\u0005Smart*\u0004\b\u0001\u0010;B-\n\u001acom.garmin.proto.generatedB\rGDISmartProtoH\u0003"}, new Descriptors.FileDescriptor[0]);
    private static final Descriptors.Descriptor internal_static_GDI_Proto_Smart_Smart_descriptor = getDescriptor().getMessageTypes().get(0);
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GDI_Proto_Smart_Smart_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_GDI_Proto_Smart_Smart_descriptor, new String[0]);

    public interface SmartOrBuilder extends GeneratedMessageV3.ExtendableMessageOrBuilder<Smart> {
    }

    private GDISmartProto() {
    }

    public static final class Smart extends GeneratedMessageV3.ExtendableMessage<Smart> implements SmartOrBuilder {
        private static final Smart DEFAULT_INSTANCE = new Smart();
        @Deprecated
        public static final Parser<Smart> PARSER = new AbstractParser<Smart>() {
            @Override
            public Smart parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                Builder builder = Smart.newBuilder();
                try {
                    builder.mergeFrom(input, extensionRegistry);
                    return builder.buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (UninitializedMessageException e2) {
                    throw e2.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e3) {
                    throw new InvalidProtocolBufferException(e3).setUnfinishedMessage(builder.buildPartial());
                }
            }
        };
        private static final long serialVersionUID = 0;
        private byte memoizedIsInitialized;

        private Smart(GeneratedMessageV3.ExtendableBuilder<Smart, ?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private Smart() {
            this.memoizedIsInitialized = -1;
        }

        @Override
        public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new Smart();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GDISmartProto.internal_static_GDI_Proto_Smart_Smart_descriptor;
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GDISmartProto.internal_static_GDI_Proto_Smart_Smart_fieldAccessorTable.ensureFieldAccessorsInitialized(Smart.class, Builder.class);
        }

        // Memoized: -1 unknown, 0 not initialized, 1 initialized.
        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            if (!extensionsAreInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            GeneratedMessageV3.ExtendableMessage<Smart>.ExtensionWriter extensionWriter = newExtensionWriter();
            extensionWriter.writeUntil(59, output);
            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int ret = this.memoizedSize;
            if (ret != -1) {
                return ret;
            }
            int ret2 = extensionsSerializedSize() + this.unknownFields.getSerializedSize();
            this.memoizedSize = ret2;
            return ret2;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Smart)) {
                return super.equals(obj);
            }
            Smart other = (Smart) obj;
            return this.unknownFields.equals(other.unknownFields) && getExtensionFields().equals(other.getExtensionFields());
        }

        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            }
            int hash2 = hashFields(779 + getDescriptor().hashCode(), getExtensionFields()) * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = hash2;
            return hash2;
        }

        public static Smart parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Smart parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Smart parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Smart parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Smart parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Smart parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Smart parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Smart parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Smart parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static Smart parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Smart parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Smart parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Smart prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static Smart getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Smart> parser() {
            return PARSER;
        }

        @Override
        public Parser<Smart> getParserForType() {
            return PARSER;
        }

        @Override
        public Smart getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.ExtendableBuilder<Smart, Builder> implements SmartOrBuilder {
            public static final Descriptors.Descriptor getDescriptor() {
                return GDISmartProto.internal_static_GDI_Proto_Smart_Smart_descriptor;
            }

            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GDISmartProto.internal_static_GDI_Proto_Smart_Smart_fieldAccessorTable.ensureFieldAccessorsInitialized(Smart.class, Builder.class);
            }

            private Builder() {
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
            }

            public Builder clear() {
                super.clear();
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return GDISmartProto.internal_static_GDI_Proto_Smart_Smart_descriptor;
            }

            public Smart getDefaultInstanceForType() {
                return Smart.getDefaultInstance();
            }

            public Smart build() {
                Smart result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException((Message) result);
            }

            public Smart buildPartial() {
                Smart result = new Smart(this);
                onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public <Type> Builder setExtension(GeneratedMessage.GeneratedExtension<Smart, Type> extension, Type value) {
                return super.setExtension(extension, value);
            }

            public <Type> Builder setExtension(GeneratedMessage.GeneratedExtension<Smart, List<Type>> extension, int index, Type value) {
                return super.setExtension(extension, index, value);
            }

            public <Type> Builder addExtension(GeneratedMessage.GeneratedExtension<Smart, List<Type>> extension, Type value) {
                return super.addExtension(extension, value);
            }

            public <T> Builder clearExtension(GeneratedMessage.GeneratedExtension<Smart, T> extension) {
                return super.clearExtension(extension);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof Smart) {
                    return mergeFrom((Smart) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(Smart other) {
                if (other == Smart.getDefaultInstance()) {
                    return this;
                }
                mergeExtensionFields(other);
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return extensionsAreInitialized();
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                if (extensionRegistry != null) {
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            if (tag == 0 || !super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.unwrapIOException();
                    } finally {
                        onChanged();
                    }
                    return this;
                }
                throw new NullPointerException();
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
