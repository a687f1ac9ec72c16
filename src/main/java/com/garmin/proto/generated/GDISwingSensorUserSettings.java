package com.garmin.proto.generated;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class GDISwingSensorUserSettings {
    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_GDI_Proto_SwingSensorUserSettings_UserSettings_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GDI_Proto_SwingSensorUserSettings_UserSettings_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_GDI_Proto_SwingSensorUserSettings_GetUserSettingsRequest_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GDI_Proto_SwingSensorUserSettings_GetUserSettingsRequest_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_GDI_Proto_SwingSensorUserSettings_GetUserSettingsResponse_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GDI_Proto_SwingSensorUserSettings_GetUserSettingsResponse_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_GDI_Proto_SwingSensorUserSettings_SetUserSettingsRequest_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GDI_Proto_SwingSensorUserSettings_SetUserSettingsRequest_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_GDI_Proto_SwingSensorUserSettings_SetUserSettingsResponse_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GDI_Proto_SwingSensorUserSettings_SetUserSettingsResponse_fieldAccessorTable;

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    private GDISwingSensorUserSettings() {
    }

    public static Descriptors.Descriptor getGetUserSettingsRequestDescriptor() {
        return internal_static_GDI_Proto_SwingSensorUserSettings_GetUserSettingsRequest_descriptor;
    }

    public static GeneratedMessageV3.FieldAccessorTable getGetUserSettingsRequestFieldAccessorTable() {
        return internal_static_GDI_Proto_SwingSensorUserSettings_GetUserSettingsRequest_fieldAccessorTable;
    }

    public static Descriptors.Descriptor getGetUserSettingsResponseDescriptor() {
        return internal_static_GDI_Proto_SwingSensorUserSettings_GetUserSettingsResponse_descriptor;
    }

    public static GeneratedMessageV3.FieldAccessorTable getGetUserSettingsResponseFieldAccessorTable() {
        return internal_static_GDI_Proto_SwingSensorUserSettings_GetUserSettingsResponse_fieldAccessorTable;
    }

    public static Descriptors.Descriptor getSetUserSettingsRequestDescriptor() {
        return internal_static_GDI_Proto_SwingSensorUserSettings_SetUserSettingsRequest_descriptor;
    }

    public static GeneratedMessageV3.FieldAccessorTable getSetUserSettingsRequestFieldAccessorTable() {
        return internal_static_GDI_Proto_SwingSensorUserSettings_SetUserSettingsRequest_fieldAccessorTable;
    }

    public static Descriptors.Descriptor getSetUserSettingsResponseDescriptor() {
        return internal_static_GDI_Proto_SwingSensorUserSettings_SetUserSettingsResponse_descriptor;
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static GeneratedMessageV3.FieldAccessorTable getSetUserSettingsResponseFieldAccessorTable() {
        return internal_static_GDI_Proto_SwingSensorUserSettings_SetUserSettingsResponse_fieldAccessorTable;
    }

    public static Descriptors.Descriptor getUserSettingsDescriptor() {
        return internal_static_GDI_Proto_SwingSensorUserSettings_UserSettings_descriptor;
    }

    public static GeneratedMessageV3.FieldAccessorTable getUserSettingsFieldAccessorTable() {
        return internal_static_GDI_Proto_SwingSensorUserSettings_UserSettings_fieldAccessorTable;
    }

    public static final class GetUserSettingsRequest extends GeneratedMessageV3 implements GetUserSettingsRequestOrBuilder {
        private static final long serialVersionUID = 0;
        private byte memoizedIsInitialized;
        private static final GetUserSettingsRequest DEFAULT_INSTANCE = new GetUserSettingsRequest();
        @Deprecated
        public static final Parser<GetUserSettingsRequest> PARSER = new AbstractParser<GetUserSettingsRequest>() {
            public GetUserSettingsRequest parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                Builder newBuilder = GetUserSettingsRequest.newBuilder();
                try {
                    newBuilder.mergeFrom(codedInputStream, extensionRegistryLite);
                    return newBuilder.buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(newBuilder.buildPartial());
                } catch (UninitializedMessageException e2) {
                    throw e2.asInvalidProtocolBufferException().setUnfinishedMessage(newBuilder.buildPartial());
                } catch (IOException e3) {
                    throw new InvalidProtocolBufferException(e3).setUnfinishedMessage(newBuilder.buildPartial());
                }
            }
        };

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(GetUserSettingsRequest getUserSettingsRequest) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(getUserSettingsRequest);
        }

        public static GetUserSettingsRequest parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static GetUserSettingsRequest parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static GetUserSettingsRequest parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static GetUserSettingsRequest parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static GetUserSettingsRequest parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static GetUserSettingsRequest parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static GetUserSettingsRequest parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static GetUserSettingsRequest parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public static GetUserSettingsRequest parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static GetUserSettingsRequest parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static GetUserSettingsRequest parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr);
        }

        public static GetUserSettingsRequest parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr, extensionRegistryLite);
        }

        public static GetUserSettingsRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public GetUserSettingsRequest getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GDISwingSensorUserSettings.getGetUserSettingsRequestDescriptor();
        }

        public static Parser<GetUserSettingsRequest> parser() {
            return PARSER;
        }

        private GetUserSettingsRequest(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        private GetUserSettingsRequest() {
            this.memoizedIsInitialized = (byte) -1;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof GetUserSettingsRequest)) {
                return super.equals(obj);
            }
            if (getUnknownFields().equals(((GetUserSettingsRequest) obj).getUnknownFields())) {
                return true;
            }
            return false;
        }

        public Parser<GetUserSettingsRequest> getParserForType() {
            return PARSER;
        }

        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int serializedSize = getUnknownFields().getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hashCode = (((779 + getDescriptor().hashCode()) * 29) + getUnknownFields().hashCode());
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GDISwingSensorUserSettings.getGetUserSettingsRequestFieldAccessorTable().ensureFieldAccessorsInitialized(GetUserSettingsRequest.class, Builder.class);
        }

        public final boolean isInitialized() {
            int i = this.memoizedIsInitialized;
            if (i == 1) {
                return true;
            }
            if (i == 0) {
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
            return new GetUserSettingsRequest();
        }

        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            getUnknownFields().writeTo(codedOutputStream);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements GetUserSettingsRequestOrBuilder {
            private Builder() {
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return GDISwingSensorUserSettings.getGetUserSettingsRequestDescriptor();
            }

            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GDISwingSensorUserSettings.getGetUserSettingsRequestFieldAccessorTable().ensureFieldAccessorsInitialized(GetUserSettingsRequest.class, Builder.class);
            }

            public Builder clear() {
                super.clear();
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return GDISwingSensorUserSettings.getGetUserSettingsRequestDescriptor();
            }

            public GetUserSettingsRequest getDefaultInstanceForType() {
                return GetUserSettingsRequest.getDefaultInstance();
            }

            public GetUserSettingsRequest build() {
                GetUserSettingsRequest buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(buildPartial);
            }

            public GetUserSettingsRequest buildPartial() {
                GetUserSettingsRequest getUserSettingsRequest = new GetUserSettingsRequest(this);
                onBuilt();
                return getUserSettingsRequest;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.setField(fieldDescriptor, obj);
            }

            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return super.clearField(fieldDescriptor);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return super.clearOneof(oneofDescriptor);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return super.setRepeatedField(fieldDescriptor, i, obj);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.addRepeatedField(fieldDescriptor, obj);
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof GetUserSettingsRequest) {
                    return mergeFrom((GetUserSettingsRequest) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public Builder mergeFrom(GetUserSettingsRequest getUserSettingsRequest) {
                if (getUserSettingsRequest == GetUserSettingsRequest.getDefaultInstance()) {
                    return this;
                }
                mergeUnknownFields(getUserSettingsRequest.getUnknownFields());
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                extensionRegistryLite.getClass();
                boolean z = false;
                while (!z) {
                    try {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag == 0 || !super.parseUnknownField(codedInputStream, extensionRegistryLite, readTag)) {
                                z = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.unwrapIOException();
                        }
                    } catch (Throwable th) {
                        onChanged();
                        throw th;
                    }
                }
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.setUnknownFields(unknownFieldSet);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.mergeUnknownFields(unknownFieldSet);
            }
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }
    }

    public interface GetUserSettingsRequestOrBuilder extends MessageOrBuilder {
    }

    public static final class GetUserSettingsResponse extends GeneratedMessageV3 implements GetUserSettingsResponseOrBuilder {
        private static final long serialVersionUID = 0;
        public static final int USER_SETTINGS_FIELD_NUMBER = 1;
        private int bitField0_;
        private byte memoizedIsInitialized;
        private UserSettings userSettings_;
        private static final GetUserSettingsResponse DEFAULT_INSTANCE = new GetUserSettingsResponse();
        @Deprecated
        public static final Parser<GetUserSettingsResponse> PARSER = new AbstractParser<GetUserSettingsResponse>() {
            public GetUserSettingsResponse parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                Builder newBuilder = GetUserSettingsResponse.newBuilder();
                try {
                    newBuilder.mergeFrom(codedInputStream, extensionRegistryLite);
                    return newBuilder.buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(newBuilder.buildPartial());
                } catch (UninitializedMessageException e2) {
                    throw e2.asInvalidProtocolBufferException().setUnfinishedMessage(newBuilder.buildPartial());
                } catch (IOException e3) {
                    throw new InvalidProtocolBufferException(e3).setUnfinishedMessage(newBuilder.buildPartial());
                }
            }
        };

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(GetUserSettingsResponse getUserSettingsResponse) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(getUserSettingsResponse);
        }

        public static GetUserSettingsResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static GetUserSettingsResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static GetUserSettingsResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static GetUserSettingsResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static GetUserSettingsResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static GetUserSettingsResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static GetUserSettingsResponse parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static GetUserSettingsResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public static GetUserSettingsResponse parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static GetUserSettingsResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static GetUserSettingsResponse parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr);
        }

        public static GetUserSettingsResponse parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr, extensionRegistryLite);
        }

        public static GetUserSettingsResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public GetUserSettingsResponse getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GDISwingSensorUserSettings.getGetUserSettingsResponseDescriptor();
        }

        public static Parser<GetUserSettingsResponse> parser() {
            return PARSER;
        }

        private GetUserSettingsResponse(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        private GetUserSettingsResponse() {
            this.memoizedIsInitialized = (byte) -1;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof GetUserSettingsResponse)) {
                return super.equals(obj);
            }
            GetUserSettingsResponse getUserSettingsResponse = (GetUserSettingsResponse) obj;
            if (hasUserSettings() != getUserSettingsResponse.hasUserSettings()) {
                return false;
            }
            if (hasUserSettings() && !getUserSettings().equals(getUserSettingsResponse.getUserSettings())) {
                return false;
            }
            if (getUnknownFields().equals(getUserSettingsResponse.getUnknownFields())) {
                return true;
            }
            return false;
        }

        public Parser<GetUserSettingsResponse> getParserForType() {
            return PARSER;
        }

        public UserSettings getUserSettings() {
            UserSettings userSettings = this.userSettings_;
            return userSettings == null ? UserSettings.getDefaultInstance() : userSettings;
        }

        public UserSettingsOrBuilder getUserSettingsOrBuilder() {
            UserSettings userSettings = this.userSettings_;
            return userSettings == null ? UserSettings.getDefaultInstance() : userSettings;
        }

        public boolean hasUserSettings() {
            return (this.bitField0_ & 1) != 0;
        }

        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int computeMessageSize = (this.bitField0_ & 1) != 0 ? 0 + CodedOutputStream.computeMessageSize(1, getUserSettings()) : 0;
            int serializedSize = computeMessageSize + getUnknownFields().getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hashCode = 779 + getDescriptor().hashCode();
            if (hasUserSettings()) {
                hashCode = (((hashCode * 37) + 1) * 53) + getUserSettings().hashCode();
            }
            int hashCode2 = ((hashCode * 29) + getUnknownFields().hashCode());
            this.memoizedHashCode = hashCode2;
            return hashCode2;
        }

        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GDISwingSensorUserSettings.getGetUserSettingsResponseFieldAccessorTable().ensureFieldAccessorsInitialized(GetUserSettingsResponse.class, Builder.class);
        }

        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == 1) {
                return true;
            }
            if (b == 0) {
                return false;
            }
            if (!hasUserSettings()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
            return new GetUserSettingsResponse();
        }

        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputStream.writeMessage(1, getUserSettings());
            }
            getUnknownFields().writeTo(codedOutputStream);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements GetUserSettingsResponseOrBuilder {
            private int bitField0_;
            private SingleFieldBuilderV3<UserSettings, UserSettings.Builder, UserSettingsOrBuilder> userSettingsBuilder_;
            private UserSettings userSettings_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getUserSettingsFieldBuilder();
                }
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return GDISwingSensorUserSettings.getGetUserSettingsResponseDescriptor();
            }

            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GDISwingSensorUserSettings.getGetUserSettingsResponseFieldAccessorTable().ensureFieldAccessorsInitialized(GetUserSettingsResponse.class, Builder.class);
            }

            public Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.userSettings_ = null;
                SingleFieldBuilderV3<UserSettings, UserSettings.Builder, UserSettingsOrBuilder> singleFieldBuilderV3 = this.userSettingsBuilder_;
                if (singleFieldBuilderV3 != null) {
                    singleFieldBuilderV3.dispose();
                    this.userSettingsBuilder_ = null;
                }
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return GDISwingSensorUserSettings.getGetUserSettingsResponseDescriptor();
            }

            public GetUserSettingsResponse getDefaultInstanceForType() {
                return GetUserSettingsResponse.getDefaultInstance();
            }

            public GetUserSettingsResponse build() {
                GetUserSettingsResponse buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(buildPartial);
            }

            public GetUserSettingsResponse buildPartial() {
                GetUserSettingsResponse getUserSettingsResponse = new GetUserSettingsResponse(this);
                if (this.bitField0_ != 0) {
                    buildPartial0(getUserSettingsResponse);
                }
                onBuilt();
                return getUserSettingsResponse;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.setField(fieldDescriptor, obj);
            }

            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return super.clearField(fieldDescriptor);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return super.clearOneof(oneofDescriptor);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return super.setRepeatedField(fieldDescriptor, i, obj);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.addRepeatedField(fieldDescriptor, obj);
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof GetUserSettingsResponse) {
                    return mergeFrom((GetUserSettingsResponse) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public Builder mergeFrom(GetUserSettingsResponse getUserSettingsResponse) {
                if (getUserSettingsResponse == GetUserSettingsResponse.getDefaultInstance()) {
                    return this;
                }
                if (getUserSettingsResponse.hasUserSettings()) {
                    mergeUserSettings(getUserSettingsResponse.getUserSettings());
                }
                mergeUnknownFields(getUserSettingsResponse.getUnknownFields());
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return hasUserSettings();
            }

            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                extensionRegistryLite.getClass();
                boolean z = false;
                while (!z) {
                    try {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag != 0) {
                                if (readTag != 10) {
                                    if (!super.parseUnknownField(codedInputStream, extensionRegistryLite, readTag)) {
                                        z = true;
                                    }
                                } else {
                                    codedInputStream.readMessage(getUserSettingsFieldBuilder().getBuilder(), extensionRegistryLite);
                                    this.bitField0_ |= 1;
                                }
                            } else {
                                z = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.unwrapIOException();
                        }
                    } catch (Throwable th) {
                        onChanged();
                        throw th;
                    }
                }
                onChanged();
                return this;
            }

            public Builder clearUserSettings() {
                this.bitField0_ &= -2;
                this.userSettings_ = null;
                SingleFieldBuilderV3<UserSettings, UserSettings.Builder, UserSettingsOrBuilder> singleFieldBuilderV3 = this.userSettingsBuilder_;
                if (singleFieldBuilderV3 != null) {
                    singleFieldBuilderV3.dispose();
                    this.userSettingsBuilder_ = null;
                }
                onChanged();
                return this;
            }

            public UserSettings.Builder getUserSettingsBuilder() {
                this.bitField0_ |= 1;
                onChanged();
                return getUserSettingsFieldBuilder().getBuilder();
            }

            public UserSettings getUserSettings() {
                SingleFieldBuilderV3<UserSettings, UserSettings.Builder, UserSettingsOrBuilder> singleFieldBuilderV3 = this.userSettingsBuilder_;
                if (singleFieldBuilderV3 == null) {
                    UserSettings userSettings = this.userSettings_;
                    return userSettings == null ? UserSettings.getDefaultInstance() : userSettings;
                }
                return singleFieldBuilderV3.getMessage();
            }

            public UserSettingsOrBuilder getUserSettingsOrBuilder() {
                SingleFieldBuilderV3<UserSettings, UserSettings.Builder, UserSettingsOrBuilder> singleFieldBuilderV3 = this.userSettingsBuilder_;
                if (singleFieldBuilderV3 != null) {
                    return singleFieldBuilderV3.getMessageOrBuilder();
                }
                UserSettings userSettings = this.userSettings_;
                return userSettings == null ? UserSettings.getDefaultInstance() : userSettings;
            }

            public boolean hasUserSettings() {
                return (this.bitField0_ & 1) != 0;
            }

            public Builder mergeUserSettings(UserSettings userSettings) {
                SingleFieldBuilderV3<UserSettings, UserSettings.Builder, UserSettingsOrBuilder> singleFieldBuilderV3 = this.userSettingsBuilder_;
                if (singleFieldBuilderV3 == null) {
                    UserSettings userSettings2;
                    if ((this.bitField0_ & 1) == 0 || (userSettings2 = this.userSettings_) == null || userSettings2 == UserSettings.getDefaultInstance()) {
                        this.userSettings_ = userSettings;
                    } else {
                        getUserSettingsBuilder().mergeFrom(userSettings);
                    }
                } else {
                    singleFieldBuilderV3.mergeFrom(userSettings);
                }
                if (this.userSettings_ != null) {
                    this.bitField0_ |= 1;
                    onChanged();
                }
                return this;
            }

            public Builder setUserSettings(UserSettings userSettings) {
                SingleFieldBuilderV3<UserSettings, UserSettings.Builder, UserSettingsOrBuilder> singleFieldBuilderV3 = this.userSettingsBuilder_;
                if (singleFieldBuilderV3 == null) {
                    userSettings.getClass();
                    this.userSettings_ = userSettings;
                } else {
                    singleFieldBuilderV3.setMessage(userSettings);
                }
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            public Builder setUserSettings(UserSettings.Builder builderForValue) {
                SingleFieldBuilderV3<UserSettings, UserSettings.Builder, UserSettingsOrBuilder> singleFieldBuilderV3 = this.userSettingsBuilder_;
                if (singleFieldBuilderV3 == null) {
                    this.userSettings_ = builderForValue.build();
                } else {
                    singleFieldBuilderV3.setMessage(builderForValue.build());
                }
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.setUnknownFields(unknownFieldSet);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.mergeUnknownFields(unknownFieldSet);
            }

            private SingleFieldBuilderV3<UserSettings, UserSettings.Builder, UserSettingsOrBuilder> getUserSettingsFieldBuilder() {
                if (this.userSettingsBuilder_ == null) {
                    this.userSettingsBuilder_ = new SingleFieldBuilderV3<>(getUserSettings(), getParentForChildren(), isClean());
                    this.userSettings_ = null;
                }
                return this.userSettingsBuilder_;
            }

            private void buildPartial0(GetUserSettingsResponse getUserSettingsResponse) {
                int i = 0;
                if ((this.bitField0_ & 1) != 0) {
                    SingleFieldBuilderV3<UserSettings, UserSettings.Builder, UserSettingsOrBuilder> singleFieldBuilderV3 = this.userSettingsBuilder_;
                    getUserSettingsResponse.userSettings_ = singleFieldBuilderV3 == null ? this.userSettings_ : singleFieldBuilderV3.build();
                    i = 1;
                }
                getUserSettingsResponse.bitField0_ |= i;
            }
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }
    }

    public interface GetUserSettingsResponseOrBuilder extends MessageOrBuilder {
        UserSettings getUserSettings();

        UserSettingsOrBuilder getUserSettingsOrBuilder();

        boolean hasUserSettings();
    }

    public static final class SetUserSettingsRequest extends GeneratedMessageV3 implements SetUserSettingsRequestOrBuilder {
        private static final long serialVersionUID = 0;
        public static final int USER_SETTINGS_FIELD_NUMBER = 1;
        private int bitField0_;
        private byte memoizedIsInitialized;
        private UserSettings userSettings_;
        private static final SetUserSettingsRequest DEFAULT_INSTANCE = new SetUserSettingsRequest();
        @Deprecated
        public static final Parser<SetUserSettingsRequest> PARSER = new AbstractParser<SetUserSettingsRequest>() {
            public SetUserSettingsRequest parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                Builder newBuilder = SetUserSettingsRequest.newBuilder();
                try {
                    newBuilder.mergeFrom(codedInputStream, extensionRegistryLite);
                    return newBuilder.buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(newBuilder.buildPartial());
                } catch (UninitializedMessageException e2) {
                    throw e2.asInvalidProtocolBufferException().setUnfinishedMessage(newBuilder.buildPartial());
                } catch (IOException e3) {
                    throw new InvalidProtocolBufferException(e3).setUnfinishedMessage(newBuilder.buildPartial());
                }
            }
        };

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(SetUserSettingsRequest setUserSettingsRequest) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(setUserSettingsRequest);
        }

        public static SetUserSettingsRequest parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static SetUserSettingsRequest parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static SetUserSettingsRequest parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static SetUserSettingsRequest parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static SetUserSettingsRequest parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static SetUserSettingsRequest parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static SetUserSettingsRequest parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static SetUserSettingsRequest parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public static SetUserSettingsRequest parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static SetUserSettingsRequest parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static SetUserSettingsRequest parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr);
        }

        public static SetUserSettingsRequest parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr, extensionRegistryLite);
        }

        public static SetUserSettingsRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public SetUserSettingsRequest getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GDISwingSensorUserSettings.getSetUserSettingsRequestDescriptor();
        }

        public static Parser<SetUserSettingsRequest> parser() {
            return PARSER;
        }

        private SetUserSettingsRequest(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        private SetUserSettingsRequest() {
            this.memoizedIsInitialized = (byte) -1;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof SetUserSettingsRequest)) {
                return super.equals(obj);
            }
            SetUserSettingsRequest setUserSettingsRequest = (SetUserSettingsRequest) obj;
            if (hasUserSettings() != setUserSettingsRequest.hasUserSettings()) {
                return false;
            }
            if (hasUserSettings() && !getUserSettings().equals(setUserSettingsRequest.getUserSettings())) {
                return false;
            }
            if (getUnknownFields().equals(setUserSettingsRequest.getUnknownFields())) {
                return true;
            }
            return false;
        }

        public Parser<SetUserSettingsRequest> getParserForType() {
            return PARSER;
        }

        public UserSettings getUserSettings() {
            UserSettings userSettings = this.userSettings_;
            return userSettings == null ? UserSettings.getDefaultInstance() : userSettings;
        }

        public UserSettingsOrBuilder getUserSettingsOrBuilder() {
            UserSettings userSettings = this.userSettings_;
            return userSettings == null ? UserSettings.getDefaultInstance() : userSettings;
        }

        public boolean hasUserSettings() {
            return (this.bitField0_ & 1) != 0;
        }

        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int computeMessageSize = (this.bitField0_ & 1) != 0 ? 0 + CodedOutputStream.computeMessageSize(1, getUserSettings()) : 0;
            int serializedSize = computeMessageSize + getUnknownFields().getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hashCode = 779 + getDescriptor().hashCode();
            if (hasUserSettings()) {
                hashCode = (((hashCode * 37) + 1) * 53) + getUserSettings().hashCode();
            }
            int hashCode2 = ((hashCode * 29) + getUnknownFields().hashCode());
            this.memoizedHashCode = hashCode2;
            return hashCode2;
        }

        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GDISwingSensorUserSettings.getSetUserSettingsRequestFieldAccessorTable().ensureFieldAccessorsInitialized(SetUserSettingsRequest.class, Builder.class);
        }

        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == 1) {
                return true;
            }
            if (b == 0) {
                return false;
            }
            if (!hasUserSettings()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
            return new SetUserSettingsRequest();
        }

        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputStream.writeMessage(1, getUserSettings());
            }
            getUnknownFields().writeTo(codedOutputStream);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements SetUserSettingsRequestOrBuilder {
            private int bitField0_;
            private SingleFieldBuilderV3<UserSettings, UserSettings.Builder, UserSettingsOrBuilder> userSettingsBuilder_;
            private UserSettings userSettings_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getUserSettingsFieldBuilder();
                }
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return GDISwingSensorUserSettings.getSetUserSettingsRequestDescriptor();
            }

            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GDISwingSensorUserSettings.getSetUserSettingsRequestFieldAccessorTable().ensureFieldAccessorsInitialized(SetUserSettingsRequest.class, Builder.class);
            }

            public Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.userSettings_ = null;
                SingleFieldBuilderV3<UserSettings, UserSettings.Builder, UserSettingsOrBuilder> singleFieldBuilderV3 = this.userSettingsBuilder_;
                if (singleFieldBuilderV3 != null) {
                    singleFieldBuilderV3.dispose();
                    this.userSettingsBuilder_ = null;
                }
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return GDISwingSensorUserSettings.getSetUserSettingsRequestDescriptor();
            }

            public SetUserSettingsRequest getDefaultInstanceForType() {
                return SetUserSettingsRequest.getDefaultInstance();
            }

            public SetUserSettingsRequest build() {
                SetUserSettingsRequest buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(buildPartial);
            }

            public SetUserSettingsRequest buildPartial() {
                SetUserSettingsRequest setUserSettingsRequest = new SetUserSettingsRequest(this);
                if (this.bitField0_ != 0) {
                    buildPartial0(setUserSettingsRequest);
                }
                onBuilt();
                return setUserSettingsRequest;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.setField(fieldDescriptor, obj);
            }

            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return super.clearField(fieldDescriptor);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return super.clearOneof(oneofDescriptor);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return super.setRepeatedField(fieldDescriptor, i, obj);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.addRepeatedField(fieldDescriptor, obj);
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof SetUserSettingsRequest) {
                    return mergeFrom((SetUserSettingsRequest) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public Builder mergeFrom(SetUserSettingsRequest setUserSettingsRequest) {
                if (setUserSettingsRequest == SetUserSettingsRequest.getDefaultInstance()) {
                    return this;
                }
                if (setUserSettingsRequest.hasUserSettings()) {
                    mergeUserSettings(setUserSettingsRequest.getUserSettings());
                }
                mergeUnknownFields(setUserSettingsRequest.getUnknownFields());
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return hasUserSettings();
            }

            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                extensionRegistryLite.getClass();
                boolean z = false;
                while (!z) {
                    try {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag != 0) {
                                if (readTag != 10) {
                                    if (!super.parseUnknownField(codedInputStream, extensionRegistryLite, readTag)) {
                                        z = true;
                                    }
                                } else {
                                    codedInputStream.readMessage(getUserSettingsFieldBuilder().getBuilder(), extensionRegistryLite);
                                    this.bitField0_ |= 1;
                                }
                            } else {
                                z = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.unwrapIOException();
                        }
                    } catch (Throwable th) {
                        onChanged();
                        throw th;
                    }
                }
                onChanged();
                return this;
            }

            public Builder clearUserSettings() {
                this.bitField0_ &= -2;
                this.userSettings_ = null;
                SingleFieldBuilderV3<UserSettings, UserSettings.Builder, UserSettingsOrBuilder> singleFieldBuilderV3 = this.userSettingsBuilder_;
                if (singleFieldBuilderV3 != null) {
                    singleFieldBuilderV3.dispose();
                    this.userSettingsBuilder_ = null;
                }
                onChanged();
                return this;
            }

            public UserSettings.Builder getUserSettingsBuilder() {
                this.bitField0_ |= 1;
                onChanged();
                return getUserSettingsFieldBuilder().getBuilder();
            }

            public UserSettings getUserSettings() {
                SingleFieldBuilderV3<UserSettings, UserSettings.Builder, UserSettingsOrBuilder> singleFieldBuilderV3 = this.userSettingsBuilder_;
                if (singleFieldBuilderV3 == null) {
                    UserSettings userSettings = this.userSettings_;
                    return userSettings == null ? UserSettings.getDefaultInstance() : userSettings;
                }
                return singleFieldBuilderV3.getMessage();
            }

            public UserSettingsOrBuilder getUserSettingsOrBuilder() {
                SingleFieldBuilderV3<UserSettings, UserSettings.Builder, UserSettingsOrBuilder> singleFieldBuilderV3 = this.userSettingsBuilder_;
                if (singleFieldBuilderV3 != null) {
                    return singleFieldBuilderV3.getMessageOrBuilder();
                }
                UserSettings userSettings = this.userSettings_;
                return userSettings == null ? UserSettings.getDefaultInstance() : userSettings;
            }

            public boolean hasUserSettings() {
                return (this.bitField0_ & 1) != 0;
            }

            public Builder mergeUserSettings(UserSettings userSettings) {
                SingleFieldBuilderV3<UserSettings, UserSettings.Builder, UserSettingsOrBuilder> singleFieldBuilderV3 = this.userSettingsBuilder_;
                if (singleFieldBuilderV3 == null) {
                    UserSettings userSettings2;
                    if ((this.bitField0_ & 1) == 0 || (userSettings2 = this.userSettings_) == null || userSettings2 == UserSettings.getDefaultInstance()) {
                        this.userSettings_ = userSettings;
                    } else {
                        getUserSettingsBuilder().mergeFrom(userSettings);
                    }
                } else {
                    singleFieldBuilderV3.mergeFrom(userSettings);
                }
                if (this.userSettings_ != null) {
                    this.bitField0_ |= 1;
                    onChanged();
                }
                return this;
            }

            public Builder setUserSettings(UserSettings userSettings) {
                SingleFieldBuilderV3<UserSettings, UserSettings.Builder, UserSettingsOrBuilder> singleFieldBuilderV3 = this.userSettingsBuilder_;
                if (singleFieldBuilderV3 == null) {
                    userSettings.getClass();
                    this.userSettings_ = userSettings;
                } else {
                    singleFieldBuilderV3.setMessage(userSettings);
                }
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            public Builder setUserSettings(UserSettings.Builder builderForValue) {
                SingleFieldBuilderV3<UserSettings, UserSettings.Builder, UserSettingsOrBuilder> singleFieldBuilderV3 = this.userSettingsBuilder_;
                if (singleFieldBuilderV3 == null) {
                    this.userSettings_ = builderForValue.build();
                } else {
                    singleFieldBuilderV3.setMessage(builderForValue.build());
                }
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.setUnknownFields(unknownFieldSet);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.mergeUnknownFields(unknownFieldSet);
            }

            private SingleFieldBuilderV3<UserSettings, UserSettings.Builder, UserSettingsOrBuilder> getUserSettingsFieldBuilder() {
                if (this.userSettingsBuilder_ == null) {
                    this.userSettingsBuilder_ = new SingleFieldBuilderV3<>(getUserSettings(), getParentForChildren(), isClean());
                    this.userSettings_ = null;
                }
                return this.userSettingsBuilder_;
            }

            private void buildPartial0(SetUserSettingsRequest setUserSettingsRequest) {
                int i = 0;
                if ((this.bitField0_ & 1) != 0) {
                    SingleFieldBuilderV3<UserSettings, UserSettings.Builder, UserSettingsOrBuilder> singleFieldBuilderV3 = this.userSettingsBuilder_;
                    setUserSettingsRequest.userSettings_ = singleFieldBuilderV3 == null ? this.userSettings_ : singleFieldBuilderV3.build();
                    i = 1;
                }
                setUserSettingsRequest.bitField0_ |= i;
            }
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }
    }

    public interface SetUserSettingsRequestOrBuilder extends MessageOrBuilder {
        UserSettings getUserSettings();

        UserSettingsOrBuilder getUserSettingsOrBuilder();

        boolean hasUserSettings();
    }

    public static final class SetUserSettingsResponse extends GeneratedMessageV3 implements SetUserSettingsResponseOrBuilder {
        private static final long serialVersionUID = 0;
        private int bitField0_;
        private byte memoizedIsInitialized;
        public static final int STATUS_FIELD_NUMBER = 1;
        private int status_;
        private static final SetUserSettingsResponse DEFAULT_INSTANCE = new SetUserSettingsResponse();
        @Deprecated
        public static final Parser<SetUserSettingsResponse> PARSER = new AbstractParser<SetUserSettingsResponse>() {
            public SetUserSettingsResponse parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                Builder newBuilder = SetUserSettingsResponse.newBuilder();
                try {
                    newBuilder.mergeFrom(codedInputStream, extensionRegistryLite);
                    return newBuilder.buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(newBuilder.buildPartial());
                } catch (UninitializedMessageException e2) {
                    throw e2.asInvalidProtocolBufferException().setUnfinishedMessage(newBuilder.buildPartial());
                } catch (IOException e3) {
                    throw new InvalidProtocolBufferException(e3).setUnfinishedMessage(newBuilder.buildPartial());
                }
            }
        };

        public enum ResponseStatus implements ProtocolMessageEnum {
            UNKNOWN_RESPONSE_STATUS(0),
            OK(1),
            NO_REMOTE_DEVICE(2);

            public static final int NO_REMOTE_DEVICE_VALUE = 2;
            public static final int OK_VALUE = 1;
            public static final int UNKNOWN_RESPONSE_STATUS_VALUE = 0;
            private static final Internal.EnumLiteMap<ResponseStatus> internalValueMap = new Internal.EnumLiteMap<ResponseStatus>() {
                public ResponseStatus findValueByNumber(int i) {
                    return ResponseStatus.forNumber(i);
                }
            };
            private static final ResponseStatus[] VALUES = values();
            private final int value;

            public static final Descriptors.EnumDescriptor getDescriptor() {
                return SetUserSettingsResponse.getDescriptor().getEnumTypes().get(0);
            }

            public static Internal.EnumLiteMap<ResponseStatus> internalGetValueMap() {
                return internalValueMap;
            }

            public final Descriptors.EnumDescriptor getDescriptorForType() {
                return getDescriptor();
            }

            public final int getNumber() {
                return this.value;
            }

            public final Descriptors.EnumValueDescriptor getValueDescriptor() {
                return getDescriptor().getValues().get(ordinal());
            }

            public static ResponseStatus forNumber(int i) {
                if (i != 0) {
                    if (i == 1) {
                        return OK;
                    }
                    if (i != 2) {
                        return null;
                    }
                    return NO_REMOTE_DEVICE;
                }
                return UNKNOWN_RESPONSE_STATUS;
            }

            @Deprecated
            public static ResponseStatus valueOf(int i) {
                return forNumber(i);
            }

            public static ResponseStatus valueOf(Descriptors.EnumValueDescriptor enumValueDescriptor) {
                if (enumValueDescriptor.getType() == getDescriptor()) {
                    return VALUES[enumValueDescriptor.getIndex()];
                }
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }

            private ResponseStatus(int i) {
                this.value = i;
            }
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(SetUserSettingsResponse setUserSettingsResponse) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(setUserSettingsResponse);
        }

        public static SetUserSettingsResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static SetUserSettingsResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static SetUserSettingsResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static SetUserSettingsResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static SetUserSettingsResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static SetUserSettingsResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static SetUserSettingsResponse parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static SetUserSettingsResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public static SetUserSettingsResponse parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static SetUserSettingsResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static SetUserSettingsResponse parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr);
        }

        public static SetUserSettingsResponse parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr, extensionRegistryLite);
        }

        public static SetUserSettingsResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public SetUserSettingsResponse getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GDISwingSensorUserSettings.getSetUserSettingsResponseDescriptor();
        }

        public static Parser<SetUserSettingsResponse> parser() {
            return PARSER;
        }

        private SetUserSettingsResponse(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.status_ = 0;
            this.memoizedIsInitialized = (byte) -1;
        }

        private SetUserSettingsResponse() {
            this.status_ = 0;
            this.memoizedIsInitialized = (byte) -1;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof SetUserSettingsResponse)) {
                return super.equals(obj);
            }
            SetUserSettingsResponse setUserSettingsResponse = (SetUserSettingsResponse) obj;
            if (hasStatus() != setUserSettingsResponse.hasStatus()) {
                return false;
            }
            if ((!hasStatus() || this.status_ == setUserSettingsResponse.status_) && getUnknownFields().equals(setUserSettingsResponse.getUnknownFields())) {
                return true;
            }
            return false;
        }

        public Parser<SetUserSettingsResponse> getParserForType() {
            return PARSER;
        }

        public ResponseStatus getStatus() {
            ResponseStatus forNumber = ResponseStatus.forNumber(this.status_);
            return forNumber == null ? ResponseStatus.UNKNOWN_RESPONSE_STATUS : forNumber;
        }

        public boolean hasStatus() {
            return (this.bitField0_ & 1) != 0;
        }

        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int computeEnumSize = (this.bitField0_ & 1) != 0 ? 0 + CodedOutputStream.computeEnumSize(1, this.status_) : 0;
            int serializedSize = computeEnumSize + getUnknownFields().getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hashCode = 779 + getDescriptor().hashCode();
            if (hasStatus()) {
                hashCode = (((hashCode * 37) + 1) * 53) + this.status_;
            }
            int hashCode2 = ((hashCode * 29) + getUnknownFields().hashCode());
            this.memoizedHashCode = hashCode2;
            return hashCode2;
        }

        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GDISwingSensorUserSettings.getSetUserSettingsResponseFieldAccessorTable().ensureFieldAccessorsInitialized(SetUserSettingsResponse.class, Builder.class);
        }

        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == 1) {
                return true;
            }
            if (b == 0) {
                return false;
            }
            if (!hasStatus()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
            return new SetUserSettingsResponse();
        }

        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputStream.writeEnum(1, this.status_);
            }
            getUnknownFields().writeTo(codedOutputStream);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements SetUserSettingsResponseOrBuilder {
            private int bitField0_;
            private int status_ = 0;

            private Builder() {
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return GDISwingSensorUserSettings.getSetUserSettingsResponseDescriptor();
            }

            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GDISwingSensorUserSettings.getSetUserSettingsResponseFieldAccessorTable().ensureFieldAccessorsInitialized(SetUserSettingsResponse.class, Builder.class);
            }

            public Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.status_ = 0;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return GDISwingSensorUserSettings.getSetUserSettingsResponseDescriptor();
            }

            public SetUserSettingsResponse getDefaultInstanceForType() {
                return SetUserSettingsResponse.getDefaultInstance();
            }

            public SetUserSettingsResponse build() {
                SetUserSettingsResponse buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(buildPartial);
            }

            public SetUserSettingsResponse buildPartial() {
                SetUserSettingsResponse setUserSettingsResponse = new SetUserSettingsResponse(this);
                if (this.bitField0_ != 0) {
                    buildPartial0(setUserSettingsResponse);
                }
                onBuilt();
                return setUserSettingsResponse;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.setField(fieldDescriptor, obj);
            }

            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return super.clearField(fieldDescriptor);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return super.clearOneof(oneofDescriptor);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return super.setRepeatedField(fieldDescriptor, i, obj);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.addRepeatedField(fieldDescriptor, obj);
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof SetUserSettingsResponse) {
                    return mergeFrom((SetUserSettingsResponse) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public Builder mergeFrom(SetUserSettingsResponse setUserSettingsResponse) {
                if (setUserSettingsResponse == SetUserSettingsResponse.getDefaultInstance()) {
                    return this;
                }
                if (setUserSettingsResponse.hasStatus()) {
                    setStatus(setUserSettingsResponse.getStatus());
                }
                mergeUnknownFields(setUserSettingsResponse.getUnknownFields());
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return hasStatus();
            }

            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                extensionRegistryLite.getClass();
                boolean z = false;
                while (!z) {
                    try {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag != 0) {
                                if (readTag != 8) {
                                    if (!super.parseUnknownField(codedInputStream, extensionRegistryLite, readTag)) {
                                        z = true;
                                    }
                                } else {
                                    int readEnum = codedInputStream.readEnum();
                                    if (ResponseStatus.forNumber(readEnum) == null) {
                                        mergeUnknownVarintField(1, readEnum);
                                    } else {
                                        this.status_ = readEnum;
                                        this.bitField0_ |= 1;
                                    }
                                }
                            } else {
                                z = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.unwrapIOException();
                        }
                    } catch (Throwable th) {
                        onChanged();
                        throw th;
                    }
                }
                onChanged();
                return this;
            }

            public Builder clearStatus() {
                this.bitField0_ &= -2;
                this.status_ = 0;
                onChanged();
                return this;
            }

            public ResponseStatus getStatus() {
                ResponseStatus forNumber = ResponseStatus.forNumber(this.status_);
                return forNumber == null ? ResponseStatus.UNKNOWN_RESPONSE_STATUS : forNumber;
            }

            public boolean hasStatus() {
                return (this.bitField0_ & 1) != 0;
            }

            public Builder setStatus(ResponseStatus responseStatus) {
                responseStatus.getClass();
                this.bitField0_ |= 1;
                this.status_ = responseStatus.getNumber();
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.setUnknownFields(unknownFieldSet);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.mergeUnknownFields(unknownFieldSet);
            }

            private void buildPartial0(SetUserSettingsResponse setUserSettingsResponse) {
                int i;
                if ((this.bitField0_ & 1) != 0) {
                    setUserSettingsResponse.status_ = this.status_;
                    i = 1;
                } else {
                    i = 0;
                }
                setUserSettingsResponse.bitField0_ |= i;
            }
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }
    }

    public interface SetUserSettingsResponseOrBuilder extends MessageOrBuilder {
        SetUserSettingsResponse.ResponseStatus getStatus();

        boolean hasStatus();
    }

    public static final class UserSettings extends GeneratedMessageV3 implements UserSettingsOrBuilder {
        private static final long serialVersionUID = 0;
        private int bitField0_;
        private byte memoizedIsInitialized;
        public static final int GENDER_FIELD_NUMBER = 1;
        private int gender_;
        public static final int HANDEDNESS_FIELD_NUMBER = 2;
        private int handedness_;
        private static final UserSettings DEFAULT_INSTANCE = new UserSettings();
        @Deprecated
        public static final Parser<UserSettings> PARSER = new AbstractParser<UserSettings>() {
            public UserSettings parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                Builder newBuilder = UserSettings.newBuilder();
                try {
                    newBuilder.mergeFrom(codedInputStream, extensionRegistryLite);
                    return newBuilder.buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(newBuilder.buildPartial());
                } catch (UninitializedMessageException e2) {
                    throw e2.asInvalidProtocolBufferException().setUnfinishedMessage(newBuilder.buildPartial());
                } catch (IOException e3) {
                    throw new InvalidProtocolBufferException(e3).setUnfinishedMessage(newBuilder.buildPartial());
                }
            }
        };

        public enum Gender implements ProtocolMessageEnum {
            UNKNOWN_GENDER(0),
            MALE(1),
            FEMALE(2);

            public static final int FEMALE_VALUE = 2;
            public static final int MALE_VALUE = 1;
            public static final int UNKNOWN_GENDER_VALUE = 0;
            private static final Internal.EnumLiteMap<Gender> internalValueMap = new Internal.EnumLiteMap<Gender>() {
                public Gender findValueByNumber(int i) {
                    return Gender.forNumber(i);
                }
            };
            private static final Gender[] VALUES = values();
            private final int value;

            public static final Descriptors.EnumDescriptor getDescriptor() {
                return UserSettings.getDescriptor().getEnumTypes().get(0);
            }

            public static Internal.EnumLiteMap<Gender> internalGetValueMap() {
                return internalValueMap;
            }

            public final Descriptors.EnumDescriptor getDescriptorForType() {
                return getDescriptor();
            }

            public final int getNumber() {
                return this.value;
            }

            public final Descriptors.EnumValueDescriptor getValueDescriptor() {
                return getDescriptor().getValues().get(ordinal());
            }

            public static Gender forNumber(int i) {
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            return null;
                        }
                        return FEMALE;
                    }
                    return MALE;
                }
                return UNKNOWN_GENDER;
            }

            @Deprecated
            public static Gender valueOf(int i) {
                return forNumber(i);
            }

            public static Gender valueOf(Descriptors.EnumValueDescriptor enumValueDescriptor) {
                if (enumValueDescriptor.getType() == getDescriptor()) {
                    return VALUES[enumValueDescriptor.getIndex()];
                }
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }

            private Gender(int i) {
                this.value = i;
            }
        }

        public enum Handedness implements ProtocolMessageEnum {
            UNKNOWN_HANDEDNESS(0),
            LEFT_HANDED(1),
            RIGHT_HANDED(2);

            public static final int LEFT_HANDED_VALUE = 1;
            public static final int RIGHT_HANDED_VALUE = 2;
            public static final int UNKNOWN_HANDEDNESS_VALUE = 0;
            private static final Internal.EnumLiteMap<Handedness> internalValueMap = new Internal.EnumLiteMap<Handedness>() {
                public Handedness findValueByNumber(int i) {
                    return Handedness.forNumber(i);
                }
            };
            private static final Handedness[] VALUES = values();
            private final int value;

            public static final Descriptors.EnumDescriptor getDescriptor() {
                return UserSettings.getDescriptor().getEnumTypes().get(1);
            }

            public static Internal.EnumLiteMap<Handedness> internalGetValueMap() {
                return internalValueMap;
            }

            public final Descriptors.EnumDescriptor getDescriptorForType() {
                return getDescriptor();
            }

            public final int getNumber() {
                return this.value;
            }

            public final Descriptors.EnumValueDescriptor getValueDescriptor() {
                return getDescriptor().getValues().get(ordinal());
            }

            public static Handedness forNumber(int i) {
                if (i != 0) {
                    if (i == 1) {
                        return LEFT_HANDED;
                    }
                    if (i != 2) {
                        return null;
                    }
                    return RIGHT_HANDED;
                }
                return UNKNOWN_HANDEDNESS;
            }

            @Deprecated
            public static Handedness valueOf(int i) {
                return forNumber(i);
            }

            public static Handedness valueOf(Descriptors.EnumValueDescriptor enumValueDescriptor) {
                if (enumValueDescriptor.getType() == getDescriptor()) {
                    return VALUES[enumValueDescriptor.getIndex()];
                }
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }

            private Handedness(int i) {
                this.value = i;
            }
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(UserSettings userSettings) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(userSettings);
        }

        public static UserSettings parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static UserSettings parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static UserSettings parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static UserSettings parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static UserSettings parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static UserSettings parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static UserSettings parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static UserSettings parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public static UserSettings parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static UserSettings parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static UserSettings parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr);
        }

        public static UserSettings parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr, extensionRegistryLite);
        }

        public static UserSettings getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public UserSettings getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GDISwingSensorUserSettings.getUserSettingsDescriptor();
        }

        public static Parser<UserSettings> parser() {
            return PARSER;
        }

        private UserSettings(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.gender_ = 0;
            this.handedness_ = 0;
            this.memoizedIsInitialized = (byte) -1;
        }

        private UserSettings() {
            this.memoizedIsInitialized = (byte) -1;
            this.gender_ = 0;
            this.handedness_ = 0;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof UserSettings)) {
                return super.equals(obj);
            }
            UserSettings userSettings = (UserSettings) obj;
            if (hasGender() != userSettings.hasGender()) {
                return false;
            }
            if ((!hasGender() || this.gender_ == userSettings.gender_) && hasHandedness() == userSettings.hasHandedness()) {
                return (!hasHandedness() || this.handedness_ == userSettings.handedness_) && getUnknownFields().equals(userSettings.getUnknownFields());
            }
            return false;
        }

        public Parser<UserSettings> getParserForType() {
            return PARSER;
        }

        public Gender getGender() {
            Gender forNumber = Gender.forNumber(this.gender_);
            return forNumber == null ? Gender.UNKNOWN_GENDER : forNumber;
        }

        public boolean hasGender() {
            return (this.bitField0_ & 1) != 0;
        }

        public Handedness getHandedness() {
            Handedness forNumber = Handedness.forNumber(this.handedness_);
            return forNumber == null ? Handedness.UNKNOWN_HANDEDNESS : forNumber;
        }

        public boolean hasHandedness() {
            return (this.bitField0_ & 2) != 0;
        }

        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int computeEnumSize = (this.bitField0_ & 1) != 0 ? 0 + CodedOutputStream.computeEnumSize(1, this.gender_) : 0;
            if ((this.bitField0_ & 2) != 0) {
                computeEnumSize += CodedOutputStream.computeEnumSize(2, this.handedness_);
            }
            int serializedSize = computeEnumSize + getUnknownFields().getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hashCode = 779 + getDescriptor().hashCode();
            if (hasGender()) {
                hashCode = (((hashCode * 37) + 1) * 53) + this.gender_;
            }
            if (hasHandedness()) {
                hashCode = (((hashCode * 37) + 2) * 53) + this.handedness_;
            }
            int hashCode2 = ((hashCode * 29) + getUnknownFields().hashCode());
            this.memoizedHashCode = hashCode2;
            return hashCode2;
        }

        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return GDISwingSensorUserSettings.getUserSettingsFieldAccessorTable().ensureFieldAccessorsInitialized(UserSettings.class, Builder.class);
        }

        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == 1) {
                return true;
            }
            if (b == 0) {
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
            return new UserSettings();
        }

        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputStream.writeEnum(1, this.gender_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputStream.writeEnum(2, this.handedness_);
            }
            getUnknownFields().writeTo(codedOutputStream);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements UserSettingsOrBuilder {
            private int bitField0_;
            private int gender_ = 0;
            private int handedness_ = 0;

            private Builder() {
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return GDISwingSensorUserSettings.getUserSettingsDescriptor();
            }

            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return GDISwingSensorUserSettings.getUserSettingsFieldAccessorTable().ensureFieldAccessorsInitialized(UserSettings.class, Builder.class);
            }

            public Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.gender_ = 0;
                this.handedness_ = 0;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return GDISwingSensorUserSettings.getUserSettingsDescriptor();
            }

            public UserSettings getDefaultInstanceForType() {
                return UserSettings.getDefaultInstance();
            }

            public UserSettings build() {
                UserSettings buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(buildPartial);
            }

            public UserSettings buildPartial() {
                UserSettings userSettings = new UserSettings(this);
                if (this.bitField0_ != 0) {
                    buildPartial0(userSettings);
                }
                onBuilt();
                return userSettings;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.setField(fieldDescriptor, obj);
            }

            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return super.clearField(fieldDescriptor);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return super.clearOneof(oneofDescriptor);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return super.setRepeatedField(fieldDescriptor, i, obj);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.addRepeatedField(fieldDescriptor, obj);
            }

            public Builder mergeFrom(Message message) {
                if (message instanceof UserSettings) {
                    return mergeFrom((UserSettings) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public Builder mergeFrom(UserSettings userSettings) {
                if (userSettings == UserSettings.getDefaultInstance()) {
                    return this;
                }
                if (userSettings.hasGender()) {
                    setGender(userSettings.getGender());
                }
                if (userSettings.hasHandedness()) {
                    setHandedness(userSettings.getHandedness());
                }
                mergeUnknownFields(userSettings.getUnknownFields());
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                extensionRegistryLite.getClass();
                boolean z = false;
                while (!z) {
                    try {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag != 0) {
                                if (readTag != 8) {
                                    if (readTag != 16) {
                                        if (!super.parseUnknownField(codedInputStream, extensionRegistryLite, readTag)) {
                                            z = true;
                                        }
                                    } else {
                                        int readEnum = codedInputStream.readEnum();
                                        if (Handedness.forNumber(readEnum) == null) {
                                            mergeUnknownVarintField(2, readEnum);
                                        } else {
                                            this.handedness_ = readEnum;
                                            this.bitField0_ |= 2;
                                        }
                                    }
                                } else {
                                    int readEnum2 = codedInputStream.readEnum();
                                    if (Gender.forNumber(readEnum2) == null) {
                                        mergeUnknownVarintField(1, readEnum2);
                                    } else {
                                        this.gender_ = readEnum2;
                                        this.bitField0_ |= 1;
                                    }
                                }
                            } else {
                                z = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.unwrapIOException();
                        }
                    } catch (Throwable th) {
                        onChanged();
                        throw th;
                    }
                }
                onChanged();
                return this;
            }

            public Builder clearGender() {
                this.bitField0_ &= -2;
                this.gender_ = 0;
                onChanged();
                return this;
            }

            public Builder clearHandedness() {
                this.bitField0_ &= -3;
                this.handedness_ = 0;
                onChanged();
                return this;
            }

            public Gender getGender() {
                Gender forNumber = Gender.forNumber(this.gender_);
                return forNumber == null ? Gender.UNKNOWN_GENDER : forNumber;
            }

            public Handedness getHandedness() {
                Handedness forNumber = Handedness.forNumber(this.handedness_);
                return forNumber == null ? Handedness.UNKNOWN_HANDEDNESS : forNumber;
            }

            public boolean hasGender() {
                return (this.bitField0_ & 1) != 0;
            }

            public boolean hasHandedness() {
                return (this.bitField0_ & 2) != 0;
            }

            public Builder setGender(Gender gender) {
                gender.getClass();
                this.bitField0_ |= 1;
                this.gender_ = gender.getNumber();
                onChanged();
                return this;
            }

            public Builder setHandedness(Handedness handedness) {
                handedness.getClass();
                this.bitField0_ |= 2;
                this.handedness_ = handedness.getNumber();
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.setUnknownFields(unknownFieldSet);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.mergeUnknownFields(unknownFieldSet);
            }

            private void buildPartial0(UserSettings userSettings) {
                int i;
                int i2 = this.bitField0_;
                if ((i2 & 1) != 0) {
                    userSettings.gender_ = this.gender_;
                    i = 1;
                } else {
                    i = 0;
                }
                if ((i2 & 2) != 0) {
                    userSettings.handedness_ = this.handedness_;
                    i |= 2;
                }
                userSettings.bitField0_ |= i;
            }
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }
    }

    public interface UserSettingsOrBuilder extends MessageOrBuilder {
        UserSettings.Gender getGender();

        UserSettings.Handedness getHandedness();

        boolean hasGender();

        boolean hasHandedness();
    }

    static {
        Descriptors.FileDescriptor internalBuildGeneratedFileFrom = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[] {"\n GDISwingSensorUserSettings.proto\u0012!GDI.Proto.SwingSensorUserSettings\"\u00a3\u0002\n\fUserSettings\u0012F\n\u0006gender\u0018\u0001 \u0001(\u000e26.GDI.Proto.SwingSensorUserSettings.UserSettings.Gender\u0012N\n\nhandedness\u0018\u0002 \u0001(\u000e2:.GDI.Proto.SwingSensorUserSettings.UserSettings.Handedness\"2\n\u0006Gender\u0012\u0012\n\u000eUNKNOWN_GENDER\u0010\u0000\u0012\b\n\u0004MALE\u0010\u0001\u0012\n\n\u0006FEMALE\u0010\u0002\"G\n\nHandedness\u0012\u0016\n\u0012UNKNOWN_HANDEDNESS\u0010\u0000\u0012\u000f\n\u000bLEFT_HANDED\u0010\u0001\u0012\u0010\n\fRIGHT_HANDED\u0010\u0002\"\u0018\n\u0016GetUserSettingsRequest\"a\n\u0017GetUserSettingsResponse\u0012F\n\ruser_settings\u0018\u0001 \u0002(\u000b2/.GDI.Proto.SwingSensorUserSettings.UserSettings\"`\n\u0016SetUserSettingsRequest\u0012F\n\ruser_settings\u0018\u0001 \u0002(\u000b2/.GDI.Proto.SwingSensorUserSettings.UserSettings\"\u00c1\u0001\n\u0017SetUserSettingsResponse\u0012Y\n\u0006status\u0018\u0001 \u0002(\u000e2I.GDI.Proto.SwingSensorUserSettings.SetUserSettingsResponse.ResponseStatus\"K\n\u000eResponseStatus\u0012\u001b\n\u0017UNKNOWN_RESPONSE_STATUS\u0010\u0000\u0012\u0006\n\u0002OK\u0010\u0001\u0012\u0014\n\u0010NO_REMOTE_DEVICE\u0010\u0002B:\n\u001acom.garmin.proto.generatedB\u001aGDISwingSensorUserSettingsH\u0003"}, new Descriptors.FileDescriptor[0]);
        descriptor = internalBuildGeneratedFileFrom;
        Descriptors.Descriptor descriptor2 = getDescriptor().getMessageTypes().get(0);
        internal_static_GDI_Proto_SwingSensorUserSettings_UserSettings_descriptor = descriptor2;
        internal_static_GDI_Proto_SwingSensorUserSettings_UserSettings_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor2, new String[]{"Gender", "Handedness"});
        Descriptors.Descriptor descriptor3 = getDescriptor().getMessageTypes().get(1);
        internal_static_GDI_Proto_SwingSensorUserSettings_GetUserSettingsRequest_descriptor = descriptor3;
        internal_static_GDI_Proto_SwingSensorUserSettings_GetUserSettingsRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor3, new String[0]);
        Descriptors.Descriptor descriptor4 = getDescriptor().getMessageTypes().get(2);
        internal_static_GDI_Proto_SwingSensorUserSettings_GetUserSettingsResponse_descriptor = descriptor4;
        internal_static_GDI_Proto_SwingSensorUserSettings_GetUserSettingsResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor4, new String[]{"UserSettings"});
        Descriptors.Descriptor descriptor5 = getDescriptor().getMessageTypes().get(3);
        internal_static_GDI_Proto_SwingSensorUserSettings_SetUserSettingsRequest_descriptor = descriptor5;
        internal_static_GDI_Proto_SwingSensorUserSettings_SetUserSettingsRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor5, new String[]{"UserSettings"});
        Descriptors.Descriptor descriptor6 = getDescriptor().getMessageTypes().get(4);
        internal_static_GDI_Proto_SwingSensorUserSettings_SetUserSettingsResponse_descriptor = descriptor6;
        internal_static_GDI_Proto_SwingSensorUserSettings_SetUserSettingsResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(descriptor6, new String[]{"Status"});
    }
}
