package com.garmin.explore.librarydata.protobuf;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import markers.AssetLabelDistanceFormatter;
import markers.CollectionItem;
import markers.DeviceSource;
import markers.LineDataBuilderMarker;
import markers.PointsPartBuilderMarker;
import markers.StatsPartBuilderMarker;

public abstract class LibraryLineDataProto {

    public static Descriptors.FileDescriptor fileDescriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n\u0015LibraryLineData.proto\"\u00eb\u0007\n\bLineData\u0012)\n\u000bpoints_part\u0018\u0001 \u0001(\u000b2\u0014.LineData.PointsPart\u0012'\n\nstats_part\u0018\u0002 \u0001(\u000b2\u0013.LineData.StatsPart\u001a\u00b7\u0004\n\nPointsPart\u0012\u0011\n\tpositions\u0018\u0001 \u0003(\u0006\u0012+\n\u0010coordinateSystem\u0018\u0010 \u0001(\u000e2\u0011.CoordinateSystem\u0012\u0011\n\taltitudes\u0018\u0002 \u0003(\u0002\u0012\u0012\n\ntimestamps\u0018\u0003 \u0003(\r\u0012\u0013\n\u000bheart_rates\u0018\u0004 \u0001(\f\u0012\u0010\n\bcadences\u0018\u0005 \u0001(\f\u0012\u0014\n\ftemperatures\u0018\u0006 \u0003(\u0002\u0012\u000e\n\u0006speeds\u0018\u0007 \u0003(\u0002\u0012\u001d\n\u0015named_point_positions\u0018\b \u0003(\u0006\u0012\u001d\n\u0015named_point_altitudes\u0018\t \u0003(\u0002\u0012\u001b\n\u0013named_point_strings\u0018\n \u0003(\t\u0012\u0019\n\u0011named_point_icons\u0018\u000b \u0003(\r\u0012\u001d\n\u0015named_point_fit_types\u0018\f \u0003(\r\u0012'\n\u001fnamed_point_fit_message_indexes\u0018\r \u0003(\r\u0012\u001d\n\u0015named_point_distances\u0018\u000e \u0003(\u0002\u0012\u0013\n\u000bstart_flags\u0018\u000f \u0003(\b\u0012\u0014\n\fasset_states\u0018\u0011 \u0003(\u0005\u0012\u0019\n\u0011namedPointIndices\u0018\u0012 \u0003(\u0005\u0012\u0015\n\rsegmentSports\u0018\u0013 \u0003(\u0005\u0012\u0018\n\u0010segmentSubSports\u0018\u0014 \u0003(\u0005\u0012!\n\u000broutingMode\u0018\u0015 \u0003(\u000e2\f.RoutingMode\u001a\u00d0\u0002\n\tStatsPart\u0012\u0010\n\bdistance\u0018\u0001 \u0001(\u0002\u0012\u0014\n\ftotal_ascent\u0018\u0002 \u0001(\u0002\u0012\u0015\n\rtotal_descent\u0018\u0003 \u0001(\u0002\u0012\u0012\n\ntimer_time\u0018\u0004 \u0001(\r\u0012\u0014\n\felapsed_time\u0018\u0005 \u0001(\r\u0012\u0013\n\u000bmoving_time\u0018\u0006 \u0001(\r\u0012\u0014\n\fstopped_time\u0018\u0007 \u0001(\r\u0012\u0014\n\fmoving_speed\u0018\b \u0001(\u0002\u0012\u0011\n\tmax_speed\u0018\t \u0001(\u0002\u0012\u0015\n\rmax_elevation\u0018\n \u0001(\u0002\u0012\u0015\n\rmin_elevation\u0018\u000b \u0001(\u0002\u0012\u0010\n\bcalories\u0018\f \u0001(\r\u0012\u001a\n\u0012average_heart_rate\u0018\r \u0001(\r\u0012\u0017\n\u000faverage_cadence\u0018\u000e \u0001(\r\u0012\u0011\n\tavg_speed\u0018\u000f \u0001(\u0002*(\n\u0010CoordinateSystem\u0012\t\n\u0005WGS84\u0010\u0000\u0012\t\n\u0005GCJ02\u0010\u0001*+\n\u000bRoutingMode\u0012\f\n\bStraight\u0010\u0001\u0012\u000e\n\nCalculated\u0010\u0002BA\n'com.garmin.explore.librarydata.protobufB\u0014LibraryLineDataProtoH\u0003"}, new Descriptors.FileDescriptor[0]);
    public static final Descriptors.Descriptor lineDataDescriptor = getDescriptor().getMessageTypes().get(0);
    public static final GeneratedMessageV3.FieldAccessorTable lineDataFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(lineDataDescriptor, new String[]{"PointsPart", "StatsPart"});
    public static final Descriptors.Descriptor pointsPartDescriptor = lineDataDescriptor.getNestedTypes().get(0);
    public static final GeneratedMessageV3.FieldAccessorTable pointsPartFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(pointsPartDescriptor, new String[]{"Positions", "CoordinateSystem", "Altitudes", "Timestamps", "HeartRates", "Cadences", "Temperatures", "Speeds", "NamedPointPositions", "NamedPointAltitudes", "NamedPointStrings", "NamedPointIcons", "NamedPointFitTypes", "NamedPointFitMessageIndexes", "NamedPointDistances", "StartFlags", "AssetStates", "NamedPointIndices", "SegmentSports", "SegmentSubSports", "RoutingMode"});
    public static final Descriptors.Descriptor statsPartDescriptor = lineDataDescriptor.getNestedTypes().get(1);
    public static final GeneratedMessageV3.FieldAccessorTable statsPartFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(statsPartDescriptor, new String[]{"Distance", "TotalAscent", "TotalDescent", "TimerTime", "ElapsedTime", "MovingTime", "StoppedTime", "MovingSpeed", "MaxSpeed", "MaxElevation", "MinElevation", "Calories", "AverageHeartRate", "AverageCadence", "AvgSpeed"});

    public static Descriptors.Descriptor getPointsPartDescriptor() {
        return pointsPartDescriptor;
    }

    public static GeneratedMessageV3.FieldAccessorTable getPointsPartFieldAccessorTable() {
        return pointsPartFieldAccessorTable;
    }

    public static Descriptors.Descriptor getStatsPartDescriptor() {
        return statsPartDescriptor;
    }

    public static GeneratedMessageV3.FieldAccessorTable getStatsPartFieldAccessorTable() {
        return statsPartFieldAccessorTable;
    }

    public static Descriptors.Descriptor getLineDataDescriptor() {
        return lineDataDescriptor;
    }

    public static GeneratedMessageV3.FieldAccessorTable getLineDataFieldAccessorTable() {
        return lineDataFieldAccessorTable;
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return fileDescriptor;
    }

    public static final class LineData extends GeneratedMessageV3 implements MessageOrBuilder {
        private static final long serialVersionUID = 0;
        public static final LineData DEFAULT_INSTANCE = new LineData();
        @Deprecated
        public static final Parser<LineData> PARSER = new AbstractParser<LineData>() {
            @Override
            public LineData parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                Builder newBuilder = LineData.newBuilder();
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
        private int bitField0_;
        private PointsPart pointsPart_;
        private StatsPart statsPart_;
        private byte memoizedIsInitialized;

        // The marker parameter is always null; it only selects this constructor.
        public LineData(GeneratedMessageV3.Builder<?> builder, DeviceSource marker) {
            this(builder);
        }

        public LineData(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private LineData() {
            this.memoizedIsInitialized = -1;
        }

        public static LineData getDefaultInstance() {
            return LineData.DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return LibraryLineDataProto.getLineDataDescriptor();
        }

        public static Builder newBuilder() {
            return LineData.DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<LineData> parser() {
            return LineData.PARSER;
        }

        public static Builder newBuilder(LineData lineData) {
            return LineData.DEFAULT_INSTANCE.toBuilder().mergeFrom(lineData);
        }

        public static LineData parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(LineData.PARSER, inputStream);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof LineData)) {
                return super.equals(obj);
            }
            LineData lineData = (LineData) obj;
            if (hasPointsPart() != lineData.hasPointsPart()) {
                return false;
            }
            if (hasPointsPart() && !getPointsPart().equals(lineData.getPointsPart())) {
                return false;
            }
            if (hasStatsPart() != lineData.hasStatsPart()) {
                return false;
            }
            if ((!hasStatsPart() || getStatsPart().equals(lineData.getStatsPart())) && getUnknownFields().equals(lineData.getUnknownFields())) {
                return true;
            }
            return false;
        }

        @Override
        public LineData getDefaultInstanceForType() {
            return LineData.DEFAULT_INSTANCE;
        }

        @Override
        public Parser<LineData> getParserForType() {
            return LineData.PARSER;
        }

        @Override
        public int getSerializedSize() {
            int i;
            int i2 = this.memoizedSize;
            if (i2 != -1) {
                return i2;
            }
            if ((this.bitField0_ & 1) != 0) {
                i = CodedOutputStream.computeMessageSize(1, getPointsPart());
            } else {
                i = 0;
            }
            if ((this.bitField0_ & 2) != 0) {
                i += CodedOutputStream.computeMessageSize(2, getStatsPart());
            }
            int serializedSize = i + getUnknownFields().getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        public PointsPart getPointsPart() {
            PointsPart pointsPart = this.pointsPart_;
            return pointsPart == null ? PointsPart.getDefaultInstance() : pointsPart;
        }

        @Override
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hashCode = 779 + getDescriptor().hashCode();
            if (hasPointsPart()) {
                hashCode = (((hashCode * 37) + 1) * 53) + getPointsPart().hashCode();
            }
            if (hasStatsPart()) {
                hashCode = (((hashCode * 37) + 2) * 53) + getStatsPart().hashCode();
            }
            int hashCode2 = (hashCode * 29) + getUnknownFields().hashCode();
            this.memoizedHashCode = hashCode2;
            return hashCode2;
        }

        public StatsPart getStatsPart() {
            StatsPart statsPart = this.statsPart_;
            return statsPart == null ? StatsPart.getDefaultInstance() : statsPart;
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return LibraryLineDataProto.getLineDataFieldAccessorTable().ensureFieldAccessorsInitialized(LineData.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == 1) {
                return true;
            }
            if (b == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public boolean hasPointsPart() {
            if ((this.bitField0_ & 1) != 0) {
                return true;
            }
            return false;
        }

        public boolean hasStatsPart() {
            if ((this.bitField0_ & 2) != 0) {
                return true;
            }
            return false;
        }

        @Override
        public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
            return new LineData();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent, null);
        }

        @Override
        public Builder toBuilder() {
            if (this == LineData.DEFAULT_INSTANCE) {
                return new Builder((LineDataBuilderMarker) null);
            }
            return new Builder((LineDataBuilderMarker) null).mergeFrom(this);
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputStream.writeMessage(1, getPointsPart());
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputStream.writeMessage(2, getStatsPart());
            }
            getUnknownFields().writeTo(codedOutputStream);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements MessageOrBuilder {
            public int bitField0;
            public PointsPart pointsPart_;
            public SingleFieldBuilderV3<PointsPart, PointsPart.Builder, MessageOrBuilder> pointsPartBuilder_;
            public StatsPart statsPart_;
            public SingleFieldBuilderV3<StatsPart, StatsPart.Builder, MessageOrBuilder> statsPartBuilder_;

            // The marker parameter is always null; it only selects this constructor.
            public Builder(GeneratedMessageV3.BuilderParent builderParent, LineDataBuilderMarker marker) {
                this(builderParent);
            }

            public Builder(LineDataBuilderMarker marker) {
                this();
            }

            public Builder() {
                maybeForceBuilderInitialization();
            }

            public Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                maybeForceBuilderInitialization();
            }

            public Builder setPointsPart(PointsPart pointsPart) {
                SingleFieldBuilderV3<PointsPart, PointsPart.Builder, MessageOrBuilder> singleFieldBuilderV3 = this.pointsPartBuilder_;
                if (singleFieldBuilderV3 == null) {
                    if (pointsPart != null) {
                        this.pointsPart_ = pointsPart;
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    singleFieldBuilderV3.setMessage(pointsPart);
                }
                this.bitField0 |= 1;
                onChanged();
                return this;
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return super.setRepeatedField(fieldDescriptor, i, obj);
            }

            public Builder setStatsPart(StatsPart.Builder builder) {
                SingleFieldBuilderV3<StatsPart, StatsPart.Builder, MessageOrBuilder> singleFieldBuilderV3 = this.statsPartBuilder_;
                if (singleFieldBuilderV3 == null) {
                    this.statsPart_ = builder.build();
                } else {
                    singleFieldBuilderV3.setMessage(builder.build());
                }
                this.bitField0 |= 2;
                onChanged();
                return this;
            }

            public Builder setStatsPart(StatsPart statsPart) {
                SingleFieldBuilderV3<StatsPart, StatsPart.Builder, MessageOrBuilder> singleFieldBuilderV3 = this.statsPartBuilder_;
                if (singleFieldBuilderV3 == null) {
                    if (statsPart != null) {
                        this.statsPart_ = statsPart;
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    singleFieldBuilderV3.setMessage(statsPart);
                }
                this.bitField0 |= 2;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.setUnknownFields(unknownFieldSet);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.addRepeatedField(fieldDescriptor, obj);
            }

            @Override
            public LineData build() {
                LineData buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException((Message) buildPartial);
            }

            @Override
            public LineData buildPartial() {
                LineData lineData = new LineData(this, null);
                if (this.bitField0 != 0) {
                    buildPartialFields(lineData);
                }
                onBuilt();
                return lineData;
            }

            public final void buildPartialFields(LineData lineData) {
                int i2 = this.bitField0;
                int i;
                if ((i2 & 1) != 0) {
                    SingleFieldBuilderV3<PointsPart, PointsPart.Builder, MessageOrBuilder> singleFieldBuilderV3 = this.pointsPartBuilder_;
                    lineData.pointsPart_ = singleFieldBuilderV3 == null ? this.pointsPart_ : singleFieldBuilderV3.build();
                    i = 1;
                } else {
                    i = 0;
                }
                if ((i2 & 2) != 0) {
                    SingleFieldBuilderV3<StatsPart, StatsPart.Builder, MessageOrBuilder> singleFieldBuilderV32 = this.statsPartBuilder_;
                    lineData.statsPart_ = singleFieldBuilderV32 == null ? this.statsPart_ : singleFieldBuilderV32.build();
                    i |= 2;
                }
                lineData.bitField0_ |= i;
            }

            @Override
            public Builder clear() {
                super.clear();
                this.bitField0 = 0;
                this.pointsPart_ = null;
                SingleFieldBuilderV3<PointsPart, PointsPart.Builder, MessageOrBuilder> singleFieldBuilderV3 = this.pointsPartBuilder_;
                if (singleFieldBuilderV3 != null) {
                    singleFieldBuilderV3.dispose();
                    this.pointsPartBuilder_ = null;
                }
                this.statsPart_ = null;
                SingleFieldBuilderV3<StatsPart, StatsPart.Builder, MessageOrBuilder> singleFieldBuilderV32 = this.statsPartBuilder_;
                if (singleFieldBuilderV32 != null) {
                    singleFieldBuilderV32.dispose();
                    this.statsPartBuilder_ = null;
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return LibraryLineDataProto.getLineDataDescriptor();
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return super.clearField(fieldDescriptor);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return super.clearOneof(oneofDescriptor);
            }

            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return LibraryLineDataProto.getLineDataFieldAccessorTable().ensureFieldAccessorsInitialized(LineData.class, Builder.class);
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public LineData getDefaultInstanceForType() {
                return LineData.getDefaultInstance();
            }

            public PointsPart getPointsPart() {
                SingleFieldBuilderV3<PointsPart, PointsPart.Builder, MessageOrBuilder> singleFieldBuilderV3 = this.pointsPartBuilder_;
                if (singleFieldBuilderV3 == null) {
                    PointsPart pointsPart = this.pointsPart_;
                    return pointsPart == null ? PointsPart.getDefaultInstance() : pointsPart;
                }
                return singleFieldBuilderV3.getMessage();
            }

            public PointsPart.Builder getPointsPartBuilder() {
                this.bitField0 |= 1;
                onChanged();
                return getPointsPartFieldBuilder().getBuilder();
            }

            public final void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getPointsPartFieldBuilder();
                    getStatsPartFieldBuilder();
                }
            }

            public final SingleFieldBuilderV3<PointsPart, PointsPart.Builder, MessageOrBuilder> getPointsPartFieldBuilder() {
                if (this.pointsPartBuilder_ == null) {
                    this.pointsPartBuilder_ = new SingleFieldBuilderV3<>(getPointsPart(), getParentForChildren(), isClean());
                    this.pointsPart_ = null;
                }
                return this.pointsPartBuilder_;
            }

            public StatsPart getStatsPart() {
                SingleFieldBuilderV3<StatsPart, StatsPart.Builder, MessageOrBuilder> singleFieldBuilderV3 = this.statsPartBuilder_;
                if (singleFieldBuilderV3 == null) {
                    StatsPart statsPart = this.statsPart_;
                    return statsPart == null ? StatsPart.getDefaultInstance() : statsPart;
                }
                return singleFieldBuilderV3.getMessage();
            }

            public StatsPart.Builder getStatsPartBuilder() {
                this.bitField0 |= 2;
                onChanged();
                return getStatsPartFieldBuilder().getBuilder();
            }

            public final SingleFieldBuilderV3<StatsPart, StatsPart.Builder, MessageOrBuilder> getStatsPartFieldBuilder() {
                if (this.statsPartBuilder_ == null) {
                    this.statsPartBuilder_ = new SingleFieldBuilderV3<>(getStatsPart(), getParentForChildren(), isClean());
                    this.statsPart_ = null;
                }
                return this.statsPartBuilder_;
            }

            public Builder mergeFrom(LineData lineData) {
                if (lineData == LineData.getDefaultInstance()) {
                    return this;
                }
                if (lineData.hasPointsPart()) {
                    mergePointsPart(lineData.getPointsPart());
                }
                if (lineData.hasStatsPart()) {
                    mergeStatsPart(lineData.getStatsPart());
                }
                mergeUnknownFields(lineData.getUnknownFields());
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                extensionRegistryLite.getClass();
                try {
                    boolean done = false;
                    while (!done) {
                        int readTag = codedInputStream.readTag();
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag == 10) {
                            codedInputStream.readMessage(getPointsPartFieldBuilder().getBuilder(), extensionRegistryLite);
                            this.bitField0 |= 1;
                        } else if (readTag == 18) {
                            codedInputStream.readMessage(getStatsPartFieldBuilder().getBuilder(), extensionRegistryLite);
                            this.bitField0 |= 2;
                        } else if (!super.parseUnknownField(codedInputStream, extensionRegistryLite, readTag)) {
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

            @Override
            public Builder mergeFrom(Message message) {
                if (message instanceof LineData) {
                    return mergeFrom((LineData) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public Builder mergePointsPart(PointsPart pointsPart) {
                SingleFieldBuilderV3<PointsPart, PointsPart.Builder, MessageOrBuilder> singleFieldBuilderV3 = this.pointsPartBuilder_;
                if (singleFieldBuilderV3 == null) {
                    if ((this.bitField0 & 1) != 0) {
                        PointsPart current = this.pointsPart_;
                        if (current != null && current != PointsPart.getDefaultInstance()) {
                            getPointsPartBuilder().mergeFrom(pointsPart);
                        } else {
                            this.pointsPart_ = pointsPart;
                        }
                    } else {
                        this.pointsPart_ = pointsPart;
                    }
                } else {
                    singleFieldBuilderV3.mergeFrom(pointsPart);
                }
                if (this.pointsPart_ != null) {
                    this.bitField0 |= 1;
                    onChanged();
                }
                return this;
            }

            public Builder mergeStatsPart(StatsPart statsPart) {
                SingleFieldBuilderV3<StatsPart, StatsPart.Builder, MessageOrBuilder> singleFieldBuilderV3 = this.statsPartBuilder_;
                if (singleFieldBuilderV3 == null) {
                    if ((this.bitField0 & 2) != 0) {
                        StatsPart current = this.statsPart_;
                        if (current != null && current != StatsPart.getDefaultInstance()) {
                            getStatsPartBuilder().mergeFrom(statsPart);
                        } else {
                            this.statsPart_ = statsPart;
                        }
                    } else {
                        this.statsPart_ = statsPart;
                    }
                } else {
                    singleFieldBuilderV3.mergeFrom(statsPart);
                }
                if (this.statsPart_ != null) {
                    this.bitField0 |= 2;
                    onChanged();
                }
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.mergeUnknownFields(unknownFieldSet);
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.setField(fieldDescriptor, obj);
            }

            public Builder setPointsPart(PointsPart.Builder builder) {
                SingleFieldBuilderV3<PointsPart, PointsPart.Builder, MessageOrBuilder> singleFieldBuilderV3 = this.pointsPartBuilder_;
                if (singleFieldBuilderV3 == null) {
                    this.pointsPart_ = builder.build();
                } else {
                    singleFieldBuilderV3.setMessage(builder.build());
                }
                this.bitField0 |= 1;
                onChanged();
                return this;
            }
        }

        public static final class PointsPart extends GeneratedMessageV3 implements MessageOrBuilder {
            private static final long serialVersionUID = 0;
            public static final Internal.ListAdapter.Converter<Integer, RoutingMode> routingMode_converter_ = new Internal.ListAdapter.Converter<Integer, RoutingMode>() {
                @Override
                public RoutingMode convert(Integer num) {
                    RoutingMode forNumber = RoutingMode.forNumber(num);
                    return forNumber == null ? RoutingMode.Straight : forNumber;
                }
            };
            public static final PointsPart DEFAULT_INSTANCE = new PointsPart();
            @Deprecated
            public static final Parser<PointsPart> PARSER = new AbstractParser<PointsPart>() {
                @Override
                public PointsPart parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                    Builder newBuilder = PointsPart.newBuilder();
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
            private int bitField0_;
            private Internal.LongList positions_ = emptyLongList();
            private int coordinateSystem_ = 0;
            private Internal.FloatList altitudes_ = emptyFloatList();
            private Internal.IntList timestamps_ = emptyIntList();
            private ByteString heartRates_;
            private ByteString cadences_;
            private Internal.FloatList temperatures_;
            private Internal.FloatList speeds_;
            private Internal.LongList namedPointPositions_;
            private Internal.FloatList namedPointAltitudes_;
            private LazyStringArrayList namedPointStrings_;
            private Internal.IntList namedPointIcons_;
            private Internal.IntList namedPointFitTypes_;
            private Internal.IntList namedPointFitMessageIndexes_;
            private Internal.FloatList namedPointDistances_;
            private Internal.BooleanList startFlags_;
            private Internal.IntList assetStates_;
            private Internal.IntList namedPointIndices_;
            private Internal.IntList segmentSports_;
            private Internal.IntList segmentSubSports_;
            private byte memoizedIsInitialized;
            private List<Integer> routingMode_;

            // The marker parameter is always null; it only selects this constructor.
            public PointsPart(GeneratedMessageV3.Builder<?> builder, CollectionItem marker) {
                this(builder);
            }

            public PointsPart(GeneratedMessageV3.Builder<?> builder) {
                super(builder);
                this.cadences_ = ByteString.EMPTY;
                this.heartRates_ = ByteString.EMPTY;
                this.temperatures_ = emptyFloatList();
                this.speeds_ = emptyFloatList();
                this.namedPointPositions_ = emptyLongList();
                this.namedPointAltitudes_ = emptyFloatList();
                this.namedPointStrings_ = LazyStringArrayList.emptyList();
                this.namedPointIcons_ = emptyIntList();
                this.namedPointFitTypes_ = emptyIntList();
                this.namedPointFitMessageIndexes_ = emptyIntList();
                this.namedPointDistances_ = emptyFloatList();
                this.startFlags_ = emptyBooleanList();
                this.assetStates_ = emptyIntList();
                this.namedPointIndices_ = emptyIntList();
                this.segmentSports_ = emptyIntList();
                this.segmentSubSports_ = emptyIntList();
                this.memoizedIsInitialized = -1;
            }

            private PointsPart() {
                ByteString byteString = ByteString.EMPTY;
                this.heartRates_ = byteString;
                this.cadences_ = byteString;
                this.temperatures_ = emptyFloatList();
                this.speeds_ = emptyFloatList();
                this.namedPointPositions_ = emptyLongList();
                this.namedPointAltitudes_ = emptyFloatList();
                this.namedPointStrings_ = LazyStringArrayList.emptyList();
                this.namedPointIcons_ = emptyIntList();
                this.namedPointFitTypes_ = emptyIntList();
                this.namedPointFitMessageIndexes_ = emptyIntList();
                this.namedPointDistances_ = emptyFloatList();
                this.startFlags_ = emptyBooleanList();
                this.assetStates_ = emptyIntList();
                this.namedPointIndices_ = emptyIntList();
                this.segmentSports_ = emptyIntList();
                this.segmentSubSports_ = emptyIntList();
                this.memoizedIsInitialized = -1;
                this.positions_ = emptyLongList();
                this.coordinateSystem_ = 0;
                this.altitudes_ = emptyFloatList();
                this.timestamps_ = emptyIntList();
                this.heartRates_ = byteString;
                this.cadences_ = byteString;
                this.temperatures_ = emptyFloatList();
                this.speeds_ = emptyFloatList();
                this.namedPointPositions_ = emptyLongList();
                this.namedPointAltitudes_ = emptyFloatList();
                this.namedPointStrings_ = LazyStringArrayList.emptyList();
                this.namedPointIcons_ = emptyIntList();
                this.namedPointFitTypes_ = emptyIntList();
                this.namedPointFitMessageIndexes_ = emptyIntList();
                this.namedPointDistances_ = emptyFloatList();
                this.startFlags_ = emptyBooleanList();
                this.assetStates_ = emptyIntList();
                this.namedPointIndices_ = emptyIntList();
                this.segmentSports_ = emptyIntList();
                this.segmentSubSports_ = emptyIntList();
                this.routingMode_ = Collections.emptyList();
            }

            public static PointsPart getDefaultInstance() {
                return PointsPart.DEFAULT_INSTANCE;
            }

            public static Builder newBuilder() {
                return PointsPart.DEFAULT_INSTANCE.toBuilder();
            }

            public static Builder newBuilder(PointsPart pointsPart) {
                return PointsPart.DEFAULT_INSTANCE.toBuilder().mergeFrom(pointsPart);
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return LibraryLineDataProto.getPointsPartDescriptor();
            }

            public static Parser<PointsPart> parser() {
                return PointsPart.PARSER;
            }

            public CoordinateSystem getCoordinateSystem() {
                CoordinateSystem forNumber = CoordinateSystem.forNumber(this.coordinateSystem_);
                return forNumber == null ? CoordinateSystem.WGS84 : forNumber;
            }

            @Override
            public PointsPart getDefaultInstanceForType() {
                return PointsPart.DEFAULT_INSTANCE;
            }

            public int getNamedPointIndicesCount() {
                return this.namedPointIndices_.size();
            }

            public List<Integer> getNamedPointIndicesList() {
                return this.namedPointIndices_;
            }

            public int getSegmentSportsCount() {
                return this.segmentSports_.size();
            }

            public List<Integer> getSegmentSportsList() {
                return this.segmentSports_;
            }

            public int getSegmentSubSportsCount() {
                return this.segmentSubSports_.size();
            }

            public List<Integer> getSegmentSubSportsList() {
                return this.segmentSubSports_;
            }

            public int getStartFlagsCount() {
                return this.startFlags_.size();
            }

            public List<Boolean> getStartFlagsList() {
                return this.startFlags_;
            }

            @Override
            public boolean equals(final Object obj) {
                if (obj == this) {
                    return true;
                }
                if (!(obj instanceof PointsPart)) {
                    return super.equals(obj);
                }
                PointsPart pointsPart = (PointsPart) obj;
                if (!getPositionsList().equals(pointsPart.getPositionsList())) {
                    return false;
                }
                if (hasCoordinateSystem() != pointsPart.hasCoordinateSystem()) {
                    return false;
                }
                if ((!hasCoordinateSystem() || this.coordinateSystem_ == pointsPart.coordinateSystem_) && getAltitudesList().equals(pointsPart.getAltitudesList()) && getTimestampsList().equals(pointsPart.getTimestampsList())) {
                    if (hasHeartRates() != pointsPart.hasHeartRates()) {
                        return false;
                    }
                    if ((!hasHeartRates() || getHeartRates().equals(pointsPart.getHeartRates())) && hasCadences() == pointsPart.hasCadences()) {
                        if ((!hasCadences() || getCadences().equals(pointsPart.getCadences())) && getTemperaturesList().equals(pointsPart.getTemperaturesList()) && getSpeedsList().equals(pointsPart.getSpeedsList()) && getNamedPointPositionsList().equals(pointsPart.getNamedPointPositionsList()) && getNamedPointAltitudesList().equals(pointsPart.getNamedPointAltitudesList()) && getNamedPointStringsList().equals(pointsPart.getNamedPointStringsList()) && getNamedPointIconsList().equals(pointsPart.getNamedPointIconsList()) && getNamedPointFitTypesList().equals(pointsPart.getNamedPointFitTypesList()) && getNamedPointFitMessageIndexesList().equals(pointsPart.getNamedPointFitMessageIndexesList()) && getNamedPointDistancesList().equals(pointsPart.getNamedPointDistancesList()) && getStartFlagsList().equals(pointsPart.getStartFlagsList()) && getAssetStatesList().equals(pointsPart.getAssetStatesList()) && getNamedPointIndicesList().equals(pointsPart.getNamedPointIndicesList()) && getSegmentSportsList().equals(pointsPart.getSegmentSportsList()) && getSegmentSubSportsList().equals(pointsPart.getSegmentSubSportsList()) && this.routingMode_.equals(pointsPart.routingMode_) && getUnknownFields().equals(pointsPart.getUnknownFields())) {
                            return true;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            }

            public int getAltitudesCount() {
                return this.altitudes_.size();
            }

            public List<Float> getAltitudesList() {
                return this.altitudes_;
            }

            public int getAssetStatesCount() {
                return this.assetStates_.size();
            }

            public List<Integer> getAssetStatesList() {
                return this.assetStates_;
            }

            public ByteString getCadences() {
                return this.cadences_;
            }

            public ByteString getHeartRates() {
                return this.heartRates_;
            }

            public int getNamedPointAltitudesCount() {
                return this.namedPointAltitudes_.size();
            }

            public List<Float> getNamedPointAltitudesList() {
                return this.namedPointAltitudes_;
            }

            public int getNamedPointDistancesCount() {
                return this.namedPointDistances_.size();
            }

            public List<Float> getNamedPointDistancesList() {
                return this.namedPointDistances_;
            }

            public int getNamedPointFitMessageIndexesCount() {
                return this.namedPointFitMessageIndexes_.size();
            }

            public List<Integer> getNamedPointFitMessageIndexesList() {
                return this.namedPointFitMessageIndexes_;
            }

            public int getNamedPointFitTypesCount() {
                return this.namedPointFitTypes_.size();
            }

            public List<Integer> getNamedPointFitTypesList() {
                return this.namedPointFitTypes_;
            }

            public int getNamedPointIconsCount() {
                return this.namedPointIcons_.size();
            }

            public List<Integer> getNamedPointIconsList() {
                return this.namedPointIcons_;
            }

            public int getNamedPointPositionsCount() {
                return this.namedPointPositions_.size();
            }

            public List<Long> getNamedPointPositionsList() {
                return this.namedPointPositions_;
            }

            public int getNamedPointStringsCount() {
                return this.namedPointStrings_.size();
            }

            public ProtocolStringList getNamedPointStringsList() {
                return this.namedPointStrings_;
            }

            @Override
            public Parser<PointsPart> getParserForType() {
                return PointsPart.PARSER;
            }

            public int getPositionsCount() {
                return this.positions_.size();
            }

            public List<Long> getPositionsList() {
                return this.positions_;
            }

            public int getRoutingModeCount() {
                return this.routingMode_.size();
            }

            public List<RoutingMode> getRoutingModeList() {
                return new Internal.ListAdapter<>(this.routingMode_, PointsPart.routingMode_converter_);
            }

            @Override
            public int getSerializedSize() {
                int i = this.memoizedSize;
                if (i != -1) {
                    return i;
                }
                int size = (getPositionsList().size() * 8) + getPositionsList().size() + (getAltitudesList().size() * 4) + getAltitudesList().size();
                int i2 = 0;
                for (int i3 = 0; i3 < this.timestamps_.size(); i3++) {
                    i2 += CodedOutputStream.computeUInt32SizeNoTag(this.timestamps_.getInt(i3));
                }
                int size3 = size + i2 + getTimestampsList().size();
                if ((this.bitField0_ & 2) != 0) {
                    size3 += CodedOutputStream.computeBytesSize(4, this.heartRates_);
                }
                if ((this.bitField0_ & 4) != 0) {
                    size3 += CodedOutputStream.computeBytesSize(5, this.cadences_);
                }
                int size4 = size3 + (getTemperaturesList().size() * 4) + getTemperaturesList().size() + (getSpeedsList().size() * 4) + getSpeedsList().size() + (getNamedPointPositionsList().size() * 8) + getNamedPointPositionsList().size() + (getNamedPointAltitudesList().size() * 4) + getNamedPointAltitudesList().size();
                int i4 = 0;
                for (int i5 = 0; i5 < this.namedPointStrings_.size(); i5++) {
                    i4 += GeneratedMessageV3.computeStringSizeNoTag(this.namedPointStrings_.getRaw(i5));
                }
                int size5 = size4 + i4 + getNamedPointStringsList().size();
                int i6 = 0;
                for (int i7 = 0; i7 < this.namedPointIcons_.size(); i7++) {
                    i6 += CodedOutputStream.computeUInt32SizeNoTag(this.namedPointIcons_.getInt(i7));
                }
                int size6 = size5 + i6 + getNamedPointIconsList().size();
                int i8 = 0;
                for (int i9 = 0; i9 < this.namedPointFitTypes_.size(); i9++) {
                    i8 += CodedOutputStream.computeUInt32SizeNoTag(this.namedPointFitTypes_.getInt(i9));
                }
                int size7 = size6 + i8 + getNamedPointFitTypesList().size();
                int i10 = 0;
                for (int i11 = 0; i11 < this.namedPointFitMessageIndexes_.size(); i11++) {
                    i10 += CodedOutputStream.computeUInt32SizeNoTag(this.namedPointFitMessageIndexes_.getInt(i11));
                }
                int size8 = size7 + i10 + getNamedPointFitMessageIndexesList().size() + (getNamedPointDistancesList().size() * 4) + getNamedPointDistancesList().size() + getStartFlagsList().size() + getStartFlagsList().size();
                if ((this.bitField0_ & 1) != 0) {
                    size8 += CodedOutputStream.computeEnumSize(16, this.coordinateSystem_);
                }
                int i12 = 0;
                for (int i13 = 0; i13 < this.assetStates_.size(); i13++) {
                    i12 += CodedOutputStream.computeInt32SizeNoTag(this.assetStates_.getInt(i13));
                }
                int size9 = size8 + i12 + (getAssetStatesList().size() * 2);
                int i14 = 0;
                for (int i15 = 0; i15 < this.namedPointIndices_.size(); i15++) {
                    i14 += CodedOutputStream.computeInt32SizeNoTag(this.namedPointIndices_.getInt(i15));
                }
                int size10 = size9 + i14 + (getNamedPointIndicesList().size() * 2);
                int i16 = 0;
                for (int i17 = 0; i17 < this.segmentSports_.size(); i17++) {
                    i16 += CodedOutputStream.computeInt32SizeNoTag(this.segmentSports_.getInt(i17));
                }
                int size11 = size10 + i16 + (getSegmentSportsList().size() * 2);
                int i18 = 0;
                for (int i19 = 0; i19 < this.segmentSubSports_.size(); i19++) {
                    i18 += CodedOutputStream.computeInt32SizeNoTag(this.segmentSubSports_.getInt(i19));
                }
                int size12 = size11 + i18 + (getSegmentSubSportsList().size() * 2) + (this.routingMode_.size() * 2);
                for (int i20 = 0; i20 < this.routingMode_.size(); i20++) {
                    size12 += CodedOutputStream.computeEnumSizeNoTag(this.routingMode_.get(i20).intValue());
                }
                int serializedSize = size12 + getUnknownFields().getSerializedSize();
                this.memoizedSize = serializedSize;
                return serializedSize;
            }

            public int getSpeedsCount() {
                return this.speeds_.size();
            }

            public List<Float> getSpeedsList() {
                return this.speeds_;
            }

            public int getTemperaturesCount() {
                return this.temperatures_.size();
            }

            public List<Float> getTemperaturesList() {
                return this.temperatures_;
            }

            public int getTimestampsCount() {
                return this.timestamps_.size();
            }

            public List<Integer> getTimestampsList() {
                return this.timestamps_;
            }

            @Override
            public Builder newBuilderForType() {
                return newBuilder();
            }

            public boolean hasCadences() {
                if ((this.bitField0_ & 4) != 0) {
                    return true;
                }
                return false;
            }

            public boolean hasCoordinateSystem() {
                if ((this.bitField0_ & 1) != 0) {
                    return true;
                }
                return false;
            }

            public boolean hasHeartRates() {
                if ((this.bitField0_ & 2) != 0) {
                    return true;
                }
                return false;
            }

            @Override
            public int hashCode() {
                int i = this.memoizedHashCode;
                if (i != 0) {
                    return i;
                }
                int hashCode = 779 + getDescriptor().hashCode();
                if (getPositionsCount() > 0) {
                    hashCode = (((hashCode * 37) + 1) * 53) + getPositionsList().hashCode();
                }
                if (hasCoordinateSystem()) {
                    hashCode = (((hashCode * 37) + 16) * 53) + this.coordinateSystem_;
                }
                if (getAltitudesCount() > 0) {
                    hashCode = (((hashCode * 37) + 2) * 53) + getAltitudesList().hashCode();
                }
                if (getTimestampsCount() > 0) {
                    hashCode = (((hashCode * 37) + 3) * 53) + getTimestampsList().hashCode();
                }
                if (hasHeartRates()) {
                    hashCode = (((hashCode * 37) + 4) * 53) + getHeartRates().hashCode();
                }
                if (hasCadences()) {
                    hashCode = (((hashCode * 37) + 5) * 53) + getCadences().hashCode();
                }
                if (getTemperaturesCount() > 0) {
                    hashCode = (((hashCode * 37) + 6) * 53) + getTemperaturesList().hashCode();
                }
                if (getSpeedsCount() > 0) {
                    hashCode = (((hashCode * 37) + 7) * 53) + getSpeedsList().hashCode();
                }
                if (getNamedPointPositionsCount() > 0) {
                    hashCode = (((hashCode * 37) + 8) * 53) + getNamedPointPositionsList().hashCode();
                }
                if (getNamedPointAltitudesCount() > 0) {
                    hashCode = (((hashCode * 37) + 9) * 53) + getNamedPointAltitudesList().hashCode();
                }
                if (getNamedPointStringsCount() > 0) {
                    hashCode = (((hashCode * 37) + 10) * 53) + getNamedPointStringsList().hashCode();
                }
                if (getNamedPointIconsCount() > 0) {
                    hashCode = (((hashCode * 37) + 11) * 53) + getNamedPointIconsList().hashCode();
                }
                if (getNamedPointFitTypesCount() > 0) {
                    hashCode = (((hashCode * 37) + 12) * 53) + getNamedPointFitTypesList().hashCode();
                }
                if (getNamedPointFitMessageIndexesCount() > 0) {
                    hashCode = (((hashCode * 37) + 13) * 53) + getNamedPointFitMessageIndexesList().hashCode();
                }
                if (getNamedPointDistancesCount() > 0) {
                    hashCode = (((hashCode * 37) + 14) * 53) + getNamedPointDistancesList().hashCode();
                }
                if (getStartFlagsCount() > 0) {
                    hashCode = (((hashCode * 37) + 15) * 53) + getStartFlagsList().hashCode();
                }
                if (getAssetStatesCount() > 0) {
                    hashCode = (((hashCode * 37) + 17) * 53) + getAssetStatesList().hashCode();
                }
                if (getNamedPointIndicesCount() > 0) {
                    hashCode = (((hashCode * 37) + 18) * 53) + getNamedPointIndicesList().hashCode();
                }
                if (getSegmentSportsCount() > 0) {
                    hashCode = (((hashCode * 37) + 19) * 53) + getSegmentSportsList().hashCode();
                }
                if (getSegmentSubSportsCount() > 0) {
                    hashCode = (((hashCode * 37) + 20) * 53) + getSegmentSubSportsList().hashCode();
                }
                if (getRoutingModeCount() > 0) {
                    hashCode = (((hashCode * 37) + 21) * 53) + this.routingMode_.hashCode();
                }
                int hashCode2 = (hashCode * 29) + getUnknownFields().hashCode();
                this.memoizedHashCode = hashCode2;
                return hashCode2;
            }

            @Override
            public Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
                return new Builder(builderParent, null);
            }

            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return LibraryLineDataProto.getPointsPartFieldAccessorTable().ensureFieldAccessorsInitialized(PointsPart.class, Builder.class);
            }

            @Override
            public final boolean isInitialized() {
                byte b = this.memoizedIsInitialized;
                if (b == 1) {
                    return true;
                }
                if (b == 0) {
                    return false;
                }
                this.memoizedIsInitialized = 1;
                return true;
            }

            @Override
            public Builder toBuilder() {
                if (this == PointsPart.DEFAULT_INSTANCE) {
                    return new Builder((PointsPartBuilderMarker) null);
                }
                return new Builder((PointsPartBuilderMarker) null).mergeFrom(this);
            }

            @Override
            public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
                return new PointsPart();
            }

            @Override
            public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
                int i = 0;
                while (i < this.positions_.size()) {
                    codedOutputStream.writeFixed64(1, this.positions_.getLong(i));
                    i++;
                }
                for (int i2 = 0; i2 < this.altitudes_.size(); i2++) {
                    codedOutputStream.writeFloat(2, this.altitudes_.getFloat(i2));
                }
                for (int i3 = 0; i3 < this.timestamps_.size(); i3++) {
                    codedOutputStream.writeUInt32(3, this.timestamps_.getInt(i3));
                }
                if ((this.bitField0_ & 2) != 0) {
                    codedOutputStream.writeBytes(4, this.heartRates_);
                }
                if ((this.bitField0_ & 4) != 0) {
                    codedOutputStream.writeBytes(5, this.cadences_);
                }
                for (int i4 = 0; i4 < this.temperatures_.size(); i4++) {
                    codedOutputStream.writeFloat(6, this.temperatures_.getFloat(i4));
                }
                for (int i5 = 0; i5 < this.speeds_.size(); i5++) {
                    codedOutputStream.writeFloat(7, this.speeds_.getFloat(i5));
                }
                for (int i6 = 0; i6 < this.namedPointPositions_.size(); i6++) {
                    codedOutputStream.writeFixed64(8, this.namedPointPositions_.getLong(i6));
                }
                for (int i7 = 0; i7 < this.namedPointAltitudes_.size(); i7++) {
                    codedOutputStream.writeFloat(9, this.namedPointAltitudes_.getFloat(i7));
                }
                for (int i8 = 0; i8 < this.namedPointStrings_.size(); i8++) {
                    GeneratedMessageV3.writeString(codedOutputStream, 10, this.namedPointStrings_.getRaw(i8));
                }
                for (int i9 = 0; i9 < this.namedPointIcons_.size(); i9++) {
                    codedOutputStream.writeUInt32(11, this.namedPointIcons_.getInt(i9));
                }
                for (int i10 = 0; i10 < this.namedPointFitTypes_.size(); i10++) {
                    codedOutputStream.writeUInt32(12, this.namedPointFitTypes_.getInt(i10));
                }
                for (int i11 = 0; i11 < this.namedPointFitMessageIndexes_.size(); i11++) {
                    codedOutputStream.writeUInt32(13, this.namedPointFitMessageIndexes_.getInt(i11));
                }
                for (int i12 = 0; i12 < this.namedPointDistances_.size(); i12++) {
                    codedOutputStream.writeFloat(14, this.namedPointDistances_.getFloat(i12));
                }
                for (int i13 = 0; i13 < this.startFlags_.size(); i13++) {
                    codedOutputStream.writeBool(15, this.startFlags_.getBoolean(i13));
                }
                if ((this.bitField0_ & 1) != 0) {
                    codedOutputStream.writeEnum(16, this.coordinateSystem_);
                }
                for (int i14 = 0; i14 < this.assetStates_.size(); i14++) {
                    codedOutputStream.writeInt32(17, this.assetStates_.getInt(i14));
                }
                for (int i15 = 0; i15 < this.namedPointIndices_.size(); i15++) {
                    codedOutputStream.writeInt32(18, this.namedPointIndices_.getInt(i15));
                }
                for (int i16 = 0; i16 < this.segmentSports_.size(); i16++) {
                    codedOutputStream.writeInt32(19, this.segmentSports_.getInt(i16));
                }
                for (int i17 = 0; i17 < this.segmentSubSports_.size(); i17++) {
                    codedOutputStream.writeInt32(20, this.segmentSubSports_.getInt(i17));
                }
                for (int i18 = 0; i18 < this.routingMode_.size(); i18++) {
                    codedOutputStream.writeEnum(21, this.routingMode_.get(i18).intValue());
                }
                getUnknownFields().writeTo(codedOutputStream);
            }

            public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements MessageOrBuilder {
                public int bitField0;
                public Internal.LongList positions_ = PointsPart.emptyLongList();
                public int coordinateSystem_ = 0;
                public Internal.FloatList altitudes_ = PointsPart.emptyFloatList();
                public Internal.IntList timestamps_ = PointsPart.emptyIntList();
                public ByteString heartRates_;
                public ByteString cadences_ = heartRates_ = ByteString.EMPTY;
                public Internal.FloatList temperatures_ = PointsPart.emptyFloatList();
                public Internal.FloatList speeds_ = PointsPart.emptyFloatList();
                public Internal.LongList namedPointPositions_ = PointsPart.emptyLongList();
                public Internal.FloatList namedPointAltitudes_ = PointsPart.emptyFloatList();
                public LazyStringArrayList namedPointStrings_ = LazyStringArrayList.emptyList();
                public Internal.IntList namedPointIcons_ = PointsPart.emptyIntList();
                public Internal.IntList namedPointFitTypes_ = PointsPart.emptyIntList();
                public Internal.IntList namedPointFitMessageIndexes_ = PointsPart.emptyIntList();
                public Internal.FloatList namedPointDistances_ = PointsPart.emptyFloatList();
                public Internal.BooleanList startFlags_ = PointsPart.emptyBooleanList();
                public Internal.IntList assetStates_ = PointsPart.emptyIntList();
                public Internal.IntList namedPointIndices_ = PointsPart.emptyIntList();
                public Internal.IntList segmentSports_ = PointsPart.emptyIntList();
                public Internal.IntList segmentSubSports_ = PointsPart.emptyIntList();
                public List<Integer> routingMode_ = Collections.emptyList();

                // The marker parameter is always null; it only selects this constructor.
                public Builder(GeneratedMessageV3.BuilderParent builderParent, PointsPartBuilderMarker marker) {
                    this(builderParent);
                }

                public Builder(PointsPartBuilderMarker marker) {
                    this();
                }

                public Builder() {
                }

                public Builder(GeneratedMessageV3.BuilderParent builderParent) {
                    super(builderParent);
                }

                public final void ensureAltitudesIsMutable() {
                    if (!this.altitudes_.isModifiable()) {
                        this.altitudes_ = GeneratedMessageV3.makeMutableCopy(this.altitudes_);
                    }
                    this.bitField0 |= 4;
                }

                public final void ensureNamedPointAltitudesIsMutable() {
                    if (!this.namedPointAltitudes_.isModifiable()) {
                        this.namedPointAltitudes_ = GeneratedMessageV3.makeMutableCopy(this.namedPointAltitudes_);
                    }
                    this.bitField0 |= 512;
                }

                public final void ensureNamedPointDistancesIsMutable() {
                    if (!this.namedPointDistances_.isModifiable()) {
                        this.namedPointDistances_ = GeneratedMessageV3.makeMutableCopy(this.namedPointDistances_);
                    }
                    this.bitField0 |= 16384;
                }

                public final void ensureNamedPointPositionsIsMutable() {
                    if (!this.namedPointPositions_.isModifiable()) {
                        this.namedPointPositions_ = GeneratedMessageV3.makeMutableCopy(this.namedPointPositions_);
                    }
                    this.bitField0 |= 256;
                }

                public final void ensurePositionsIsMutable() {
                    if (!this.positions_.isModifiable()) {
                        this.positions_ = GeneratedMessageV3.makeMutableCopy(this.positions_);
                    }
                    this.bitField0 |= 1;
                }

                public final void ensureSpeedsIsMutable() {
                    if (!this.speeds_.isModifiable()) {
                        this.speeds_ = GeneratedMessageV3.makeMutableCopy(this.speeds_);
                    }
                    this.bitField0 |= 128;
                }

                public final void ensureTemperaturesIsMutable() {
                    if (!this.temperatures_.isModifiable()) {
                        this.temperatures_ = GeneratedMessageV3.makeMutableCopy(this.temperatures_);
                    }
                    this.bitField0 |= 64;
                }

                public final void ensureAltitudesIsMutable(int capacity) {
                    if (!this.altitudes_.isModifiable()) {
                        this.altitudes_ = GeneratedMessageV3.makeMutableCopy(this.altitudes_, capacity);
                    }
                    this.bitField0 |= 4;
                }

                public final void ensureNamedPointAltitudesIsMutable(int capacity) {
                    if (!this.namedPointAltitudes_.isModifiable()) {
                        this.namedPointAltitudes_ = GeneratedMessageV3.makeMutableCopy(this.namedPointAltitudes_, capacity);
                    }
                    this.bitField0 |= 512;
                }

                public final void ensureNamedPointDistancesIsMutable(int capacity) {
                    if (!this.namedPointDistances_.isModifiable()) {
                        this.namedPointDistances_ = GeneratedMessageV3.makeMutableCopy(this.namedPointDistances_, capacity);
                    }
                    this.bitField0 |= 16384;
                }

                public final void ensureNamedPointPositionsIsMutable(int capacity) {
                    if (!this.namedPointPositions_.isModifiable()) {
                        this.namedPointPositions_ = GeneratedMessageV3.makeMutableCopy(this.namedPointPositions_, capacity);
                    }
                    this.bitField0 |= 256;
                }

                public final void ensurePositionsIsMutable(int capacity) {
                    if (!this.positions_.isModifiable()) {
                        this.positions_ = GeneratedMessageV3.makeMutableCopy(this.positions_, capacity);
                    }
                    this.bitField0 |= 1;
                }

                public final void ensureSpeedsIsMutable(int capacity) {
                    if (!this.speeds_.isModifiable()) {
                        this.speeds_ = GeneratedMessageV3.makeMutableCopy(this.speeds_, capacity);
                    }
                    this.bitField0 |= 128;
                }

                public final void ensureTemperaturesIsMutable(int capacity) {
                    if (!this.temperatures_.isModifiable()) {
                        this.temperatures_ = GeneratedMessageV3.makeMutableCopy(this.temperatures_, capacity);
                    }
                    this.bitField0 |= 64;
                }

                @Override
                public Builder clear() {
                    super.clear();
                    this.bitField0 = 0;
                    this.positions_ = PointsPart.emptyLongList();
                    this.coordinateSystem_ = 0;
                    this.altitudes_ = PointsPart.emptyFloatList();
                    this.timestamps_ = PointsPart.emptyIntList();
                    this.cadences_ = this.heartRates_ = ByteString.EMPTY;
                    this.temperatures_ = PointsPart.emptyFloatList();
                    this.speeds_ = PointsPart.emptyFloatList();
                    this.namedPointPositions_ = PointsPart.emptyLongList();
                    this.namedPointAltitudes_ = PointsPart.emptyFloatList();
                    this.namedPointStrings_ = LazyStringArrayList.emptyList();
                    this.namedPointIcons_ = PointsPart.emptyIntList();
                    this.namedPointFitTypes_ = PointsPart.emptyIntList();
                    this.namedPointFitMessageIndexes_ = PointsPart.emptyIntList();
                    this.namedPointDistances_ = PointsPart.emptyFloatList();
                    this.startFlags_ = PointsPart.emptyBooleanList();
                    this.assetStates_ = PointsPart.emptyIntList();
                    this.namedPointIndices_ = PointsPart.emptyIntList();
                    this.segmentSports_ = PointsPart.emptyIntList();
                    this.segmentSubSports_ = PointsPart.emptyIntList();
                    this.routingMode_ = Collections.emptyList();
                    this.bitField0 &= -1048577;
                    return this;
                }

                @Override
                public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                    return super.clearField(fieldDescriptor);
                }

                @Override
                public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                    return super.clearOneof(oneofDescriptor);
                }

                @Override
                public Builder clone() {
                    return super.clone();
                }

                public final void ensureNamedPointIndicesIsMutable() {
                    if (!this.namedPointIndices_.isModifiable()) {
                        this.namedPointIndices_ = GeneratedMessageV3.makeMutableCopy(this.namedPointIndices_);
                    }
                    this.bitField0 |= 131072;
                }

                public final void ensureSegmentSportsIsMutable() {
                    if (!this.segmentSports_.isModifiable()) {
                        this.segmentSports_ = GeneratedMessageV3.makeMutableCopy(this.segmentSports_);
                    }
                    this.bitField0 |= 262144;
                }

                public final void ensureSegmentSubSportsIsMutable() {
                    if (!this.segmentSubSports_.isModifiable()) {
                        this.segmentSubSports_ = GeneratedMessageV3.makeMutableCopy(this.segmentSubSports_);
                    }
                    this.bitField0 |= 524288;
                }

                public final void ensureStartFlagsIsMutable() {
                    if (!this.startFlags_.isModifiable()) {
                        this.startFlags_ = GeneratedMessageV3.makeMutableCopy(this.startFlags_);
                    }
                    this.bitField0 |= 32768;
                }

                public final void ensureStartFlagsIsMutable(int capacity) {
                    if (!this.startFlags_.isModifiable()) {
                        this.startFlags_ = GeneratedMessageV3.makeMutableCopy(this.startFlags_, capacity);
                    }
                    this.bitField0 |= 32768;
                }

                @Override
                public PointsPart getDefaultInstanceForType() {
                    return PointsPart.getDefaultInstance();
                }

                public Builder mergeFrom(PointsPart pointsPart) {
                    if (pointsPart == PointsPart.getDefaultInstance()) {
                        return this;
                    }
                    if (!pointsPart.positions_.isEmpty()) {
                        if (this.positions_.isEmpty()) {
                            (this.positions_ = pointsPart.positions_).makeImmutable();
                            this.bitField0 |= 1;
                        } else {
                            ensurePositionsIsMutable();
                            this.positions_.addAll(pointsPart.positions_);
                        }
                        onChanged();
                    }
                    if (pointsPart.hasCoordinateSystem()) {
                        setCoordinateSystem(pointsPart.getCoordinateSystem());
                    }
                    if (!pointsPart.altitudes_.isEmpty()) {
                        if (this.altitudes_.isEmpty()) {
                            (this.altitudes_ = pointsPart.altitudes_).makeImmutable();
                            this.bitField0 |= 4;
                        } else {
                            ensureAltitudesIsMutable();
                            this.altitudes_.addAll(pointsPart.altitudes_);
                        }
                        onChanged();
                    }
                    if (!pointsPart.timestamps_.isEmpty()) {
                        if (this.timestamps_.isEmpty()) {
                            (this.timestamps_ = pointsPart.timestamps_).makeImmutable();
                            this.bitField0 |= 8;
                        } else {
                            ensureTimestampsIsMutable();
                            this.timestamps_.addAll(pointsPart.timestamps_);
                        }
                        onChanged();
                    }
                    if (pointsPart.hasHeartRates()) {
                        setHeartRates(pointsPart.getHeartRates());
                    }
                    if (pointsPart.hasCadences()) {
                        setCadences(pointsPart.getCadences());
                    }
                    if (!pointsPart.temperatures_.isEmpty()) {
                        if (this.temperatures_.isEmpty()) {
                            (this.temperatures_ = pointsPart.temperatures_).makeImmutable();
                            this.bitField0 |= 64;
                        } else {
                            ensureTemperaturesIsMutable();
                            this.temperatures_.addAll(pointsPart.temperatures_);
                        }
                        onChanged();
                    }
                    if (!pointsPart.speeds_.isEmpty()) {
                        if (this.speeds_.isEmpty()) {
                            (this.speeds_ = pointsPart.speeds_).makeImmutable();
                            this.bitField0 |= 128;
                        } else {
                            ensureSpeedsIsMutable();
                            this.speeds_.addAll(pointsPart.speeds_);
                        }
                        onChanged();
                    }
                    if (!pointsPart.namedPointPositions_.isEmpty()) {
                        if (this.namedPointPositions_.isEmpty()) {
                            (this.namedPointPositions_ = pointsPart.namedPointPositions_).makeImmutable();
                            this.bitField0 |= 256;
                        } else {
                            ensureNamedPointPositionsIsMutable();
                            this.namedPointPositions_.addAll(pointsPart.namedPointPositions_);
                        }
                        onChanged();
                    }
                    if (!pointsPart.namedPointAltitudes_.isEmpty()) {
                        if (this.namedPointAltitudes_.isEmpty()) {
                            (this.namedPointAltitudes_ = pointsPart.namedPointAltitudes_).makeImmutable();
                            this.bitField0 |= 512;
                        } else {
                            ensureNamedPointAltitudesIsMutable();
                            this.namedPointAltitudes_.addAll(pointsPart.namedPointAltitudes_);
                        }
                        onChanged();
                    }
                    if (!pointsPart.namedPointStrings_.isEmpty()) {
                        if (this.namedPointStrings_.isEmpty()) {
                            this.namedPointStrings_ = pointsPart.namedPointStrings_;
                            this.bitField0 |= 1024;
                        } else {
                            ensureNamedPointStringsIsMutable();
                            this.namedPointStrings_.addAll(pointsPart.namedPointStrings_);
                        }
                        onChanged();
                    }
                    if (!pointsPart.namedPointIcons_.isEmpty()) {
                        if (this.namedPointIcons_.isEmpty()) {
                            (this.namedPointIcons_ = pointsPart.namedPointIcons_).makeImmutable();
                            this.bitField0 |= 2048;
                        } else {
                            ensureNamedPointIconsIsMutable();
                            this.namedPointIcons_.addAll(pointsPart.namedPointIcons_);
                        }
                        onChanged();
                    }
                    if (!pointsPart.namedPointFitTypes_.isEmpty()) {
                        if (this.namedPointFitTypes_.isEmpty()) {
                            (this.namedPointFitTypes_ = pointsPart.namedPointFitTypes_).makeImmutable();
                            this.bitField0 |= 4096;
                        } else {
                            ensureNamedPointFitTypesIsMutable();
                            this.namedPointFitTypes_.addAll(pointsPart.namedPointFitTypes_);
                        }
                        onChanged();
                    }
                    if (!pointsPart.namedPointFitMessageIndexes_.isEmpty()) {
                        if (this.namedPointFitMessageIndexes_.isEmpty()) {
                            (this.namedPointFitMessageIndexes_ = pointsPart.namedPointFitMessageIndexes_).makeImmutable();
                            this.bitField0 |= 8192;
                        } else {
                            ensureNamedPointFitMessageIndexesIsMutable();
                            this.namedPointFitMessageIndexes_.addAll(pointsPart.namedPointFitMessageIndexes_);
                        }
                        onChanged();
                    }
                    if (!pointsPart.namedPointDistances_.isEmpty()) {
                        if (this.namedPointDistances_.isEmpty()) {
                            (this.namedPointDistances_ = pointsPart.namedPointDistances_).makeImmutable();
                            this.bitField0 |= 16384;
                        } else {
                            ensureNamedPointDistancesIsMutable();
                            this.namedPointDistances_.addAll(pointsPart.namedPointDistances_);
                        }
                        onChanged();
                    }
                    if (!pointsPart.startFlags_.isEmpty()) {
                        if (this.startFlags_.isEmpty()) {
                            (this.startFlags_ = pointsPart.startFlags_).makeImmutable();
                            this.bitField0 |= 32768;
                        } else {
                            ensureStartFlagsIsMutable();
                            this.startFlags_.addAll(pointsPart.startFlags_);
                        }
                        onChanged();
                    }
                    if (!pointsPart.assetStates_.isEmpty()) {
                        if (this.assetStates_.isEmpty()) {
                            (this.assetStates_ = pointsPart.assetStates_).makeImmutable();
                            this.bitField0 |= 65536;
                        } else {
                            ensureAssetStatesIsMutable();
                            this.assetStates_.addAll(pointsPart.assetStates_);
                        }
                        onChanged();
                    }
                    if (!pointsPart.namedPointIndices_.isEmpty()) {
                        if (this.namedPointIndices_.isEmpty()) {
                            (this.namedPointIndices_ = pointsPart.namedPointIndices_).makeImmutable();
                            this.bitField0 |= 131072;
                        } else {
                            ensureNamedPointIndicesIsMutable();
                            this.namedPointIndices_.addAll(pointsPart.namedPointIndices_);
                        }
                        onChanged();
                    }
                    if (!pointsPart.segmentSports_.isEmpty()) {
                        if (this.segmentSports_.isEmpty()) {
                            (this.segmentSports_ = pointsPart.segmentSports_).makeImmutable();
                            this.bitField0 |= 262144;
                        } else {
                            ensureSegmentSportsIsMutable();
                            this.segmentSports_.addAll(pointsPart.segmentSports_);
                        }
                        onChanged();
                    }
                    if (!pointsPart.segmentSubSports_.isEmpty()) {
                        if (this.segmentSubSports_.isEmpty()) {
                            (this.segmentSubSports_ = pointsPart.segmentSubSports_).makeImmutable();
                            this.bitField0 |= 524288;
                        } else {
                            ensureSegmentSubSportsIsMutable();
                            this.segmentSubSports_.addAll(pointsPart.segmentSubSports_);
                        }
                        onChanged();
                    }
                    if (!pointsPart.routingMode_.isEmpty()) {
                        if (this.routingMode_.isEmpty()) {
                            this.routingMode_ = pointsPart.routingMode_;
                            this.bitField0 &= -1048577;
                        } else {
                            ensureRoutingModeIsMutable();
                            this.routingMode_.addAll(pointsPart.routingMode_);
                        }
                        onChanged();
                    }
                    mergeUnknownFields(pointsPart.getUnknownFields());
                    onChanged();
                    return this;
                }

                @Override
                public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                    extensionRegistryLite.getClass();
                    try {
                        boolean done = false;
                        while (!done) {
                            int readTag = codedInputStream.readTag();
                            // Packed lists are pre-sized from the payload length, capped at 4096 bytes.
                            int capacity = 4096;
                            switch (readTag) {
                                case 0:
                                    done = true;
                                    break;
                                case 9: {
                                    long readFixed64 = codedInputStream.readFixed64();
                                    ensurePositionsIsMutable();
                                    this.positions_.addLong(readFixed64);
                                    break;
                                }
                                case 10: {
                                    int length = codedInputStream.readRawVarint32();
                                    int pushLimit = codedInputStream.pushLimit(length);
                                    if (length <= 4096) {
                                        capacity = length;
                                    }
                                    ensurePositionsIsMutable(capacity / 8);
                                    while (codedInputStream.getBytesUntilLimit() > 0) {
                                        this.positions_.addLong(codedInputStream.readFixed64());
                                    }
                                    codedInputStream.popLimit(pushLimit);
                                    break;
                                }
                                case 18: {
                                    int length = codedInputStream.readRawVarint32();
                                    int pushLimit = codedInputStream.pushLimit(length);
                                    if (length <= 4096) {
                                        capacity = length;
                                    }
                                    ensureAltitudesIsMutable(capacity / 4);
                                    while (codedInputStream.getBytesUntilLimit() > 0) {
                                        this.altitudes_.addFloat(codedInputStream.readFloat());
                                    }
                                    codedInputStream.popLimit(pushLimit);
                                    break;
                                }
                                case 21: {
                                    float readFloat = codedInputStream.readFloat();
                                    ensureAltitudesIsMutable();
                                    this.altitudes_.addFloat(readFloat);
                                    break;
                                }
                                case 24: {
                                    int readUInt32 = codedInputStream.readUInt32();
                                    ensureTimestampsIsMutable();
                                    this.timestamps_.addInt(readUInt32);
                                    break;
                                }
                                case 26: {
                                    int pushLimit = codedInputStream.pushLimit(codedInputStream.readRawVarint32());
                                    ensureTimestampsIsMutable();
                                    while (codedInputStream.getBytesUntilLimit() > 0) {
                                        this.timestamps_.addInt(codedInputStream.readUInt32());
                                    }
                                    codedInputStream.popLimit(pushLimit);
                                    break;
                                }
                                case 34:
                                    this.heartRates_ = codedInputStream.readBytes();
                                    this.bitField0 |= 16;
                                    break;
                                case 42:
                                    this.cadences_ = codedInputStream.readBytes();
                                    this.bitField0 |= 32;
                                    break;
                                case 50: {
                                    int length = codedInputStream.readRawVarint32();
                                    int pushLimit = codedInputStream.pushLimit(length);
                                    if (length <= 4096) {
                                        capacity = length;
                                    }
                                    ensureTemperaturesIsMutable(capacity / 4);
                                    while (codedInputStream.getBytesUntilLimit() > 0) {
                                        this.temperatures_.addFloat(codedInputStream.readFloat());
                                    }
                                    codedInputStream.popLimit(pushLimit);
                                    break;
                                }
                                case 53: {
                                    float readFloat = codedInputStream.readFloat();
                                    ensureTemperaturesIsMutable();
                                    this.temperatures_.addFloat(readFloat);
                                    break;
                                }
                                case 58: {
                                    int length = codedInputStream.readRawVarint32();
                                    int pushLimit = codedInputStream.pushLimit(length);
                                    if (length <= 4096) {
                                        capacity = length;
                                    }
                                    ensureSpeedsIsMutable(capacity / 4);
                                    while (codedInputStream.getBytesUntilLimit() > 0) {
                                        this.speeds_.addFloat(codedInputStream.readFloat());
                                    }
                                    codedInputStream.popLimit(pushLimit);
                                    break;
                                }
                                case 61: {
                                    float readFloat = codedInputStream.readFloat();
                                    ensureSpeedsIsMutable();
                                    this.speeds_.addFloat(readFloat);
                                    break;
                                }
                                case 65: {
                                    long readFixed64 = codedInputStream.readFixed64();
                                    ensureNamedPointPositionsIsMutable();
                                    this.namedPointPositions_.addLong(readFixed64);
                                    break;
                                }
                                case 66: {
                                    int length = codedInputStream.readRawVarint32();
                                    int pushLimit = codedInputStream.pushLimit(length);
                                    if (length <= 4096) {
                                        capacity = length;
                                    }
                                    ensureNamedPointPositionsIsMutable(capacity / 8);
                                    while (codedInputStream.getBytesUntilLimit() > 0) {
                                        this.namedPointPositions_.addLong(codedInputStream.readFixed64());
                                    }
                                    codedInputStream.popLimit(pushLimit);
                                    break;
                                }
                                case 74: {
                                    int length = codedInputStream.readRawVarint32();
                                    int pushLimit = codedInputStream.pushLimit(length);
                                    if (length <= 4096) {
                                        capacity = length;
                                    }
                                    ensureNamedPointAltitudesIsMutable(capacity / 4);
                                    while (codedInputStream.getBytesUntilLimit() > 0) {
                                        this.namedPointAltitudes_.addFloat(codedInputStream.readFloat());
                                    }
                                    codedInputStream.popLimit(pushLimit);
                                    break;
                                }
                                case 77: {
                                    float readFloat = codedInputStream.readFloat();
                                    ensureNamedPointAltitudesIsMutable();
                                    this.namedPointAltitudes_.addFloat(readFloat);
                                    break;
                                }
                                case 82: {
                                    ByteString readBytes = codedInputStream.readBytes();
                                    ensureNamedPointStringsIsMutable();
                                    this.namedPointStrings_.add(readBytes);
                                    break;
                                }
                                case 88: {
                                    int readUInt32 = codedInputStream.readUInt32();
                                    ensureNamedPointIconsIsMutable();
                                    this.namedPointIcons_.addInt(readUInt32);
                                    break;
                                }
                                case 90: {
                                    int pushLimit = codedInputStream.pushLimit(codedInputStream.readRawVarint32());
                                    ensureNamedPointIconsIsMutable();
                                    while (codedInputStream.getBytesUntilLimit() > 0) {
                                        this.namedPointIcons_.addInt(codedInputStream.readUInt32());
                                    }
                                    codedInputStream.popLimit(pushLimit);
                                    break;
                                }
                                case 96: {
                                    int readUInt32 = codedInputStream.readUInt32();
                                    ensureNamedPointFitTypesIsMutable();
                                    this.namedPointFitTypes_.addInt(readUInt32);
                                    break;
                                }
                                case 98: {
                                    int pushLimit = codedInputStream.pushLimit(codedInputStream.readRawVarint32());
                                    ensureNamedPointFitTypesIsMutable();
                                    while (codedInputStream.getBytesUntilLimit() > 0) {
                                        this.namedPointFitTypes_.addInt(codedInputStream.readUInt32());
                                    }
                                    codedInputStream.popLimit(pushLimit);
                                    break;
                                }
                                case 104: {
                                    int readUInt32 = codedInputStream.readUInt32();
                                    ensureNamedPointFitMessageIndexesIsMutable();
                                    this.namedPointFitMessageIndexes_.addInt(readUInt32);
                                    break;
                                }
                                case 106: {
                                    int pushLimit = codedInputStream.pushLimit(codedInputStream.readRawVarint32());
                                    ensureNamedPointFitMessageIndexesIsMutable();
                                    while (codedInputStream.getBytesUntilLimit() > 0) {
                                        this.namedPointFitMessageIndexes_.addInt(codedInputStream.readUInt32());
                                    }
                                    codedInputStream.popLimit(pushLimit);
                                    break;
                                }
                                case 114: {
                                    int length = codedInputStream.readRawVarint32();
                                    int pushLimit = codedInputStream.pushLimit(length);
                                    if (length <= 4096) {
                                        capacity = length;
                                    }
                                    ensureNamedPointDistancesIsMutable(capacity / 4);
                                    while (codedInputStream.getBytesUntilLimit() > 0) {
                                        this.namedPointDistances_.addFloat(codedInputStream.readFloat());
                                    }
                                    codedInputStream.popLimit(pushLimit);
                                    break;
                                }
                                case 117: {
                                    float readFloat = codedInputStream.readFloat();
                                    ensureNamedPointDistancesIsMutable();
                                    this.namedPointDistances_.addFloat(readFloat);
                                    break;
                                }
                                case 120: {
                                    boolean readBool = codedInputStream.readBool();
                                    ensureStartFlagsIsMutable();
                                    this.startFlags_.addBoolean(readBool);
                                    break;
                                }
                                case 122: {
                                    int length = codedInputStream.readRawVarint32();
                                    int pushLimit = codedInputStream.pushLimit(length);
                                    if (length <= 4096) {
                                        capacity = length;
                                    }
                                    ensureStartFlagsIsMutable(capacity);
                                    while (codedInputStream.getBytesUntilLimit() > 0) {
                                        this.startFlags_.addBoolean(codedInputStream.readBool());
                                    }
                                    codedInputStream.popLimit(pushLimit);
                                    break;
                                }
                                case 128: {
                                    int readEnum = codedInputStream.readEnum();
                                    if (CoordinateSystem.forNumber(readEnum) == null) {
                                        mergeUnknownVarintField(16, readEnum);
                                    } else {
                                        this.coordinateSystem_ = readEnum;
                                        this.bitField0 |= 2;
                                    }
                                    break;
                                }
                                case 136: {
                                    int readInt32 = codedInputStream.readInt32();
                                    ensureAssetStatesIsMutable();
                                    this.assetStates_.addInt(readInt32);
                                    break;
                                }
                                case 138: {
                                    int pushLimit = codedInputStream.pushLimit(codedInputStream.readRawVarint32());
                                    ensureAssetStatesIsMutable();
                                    while (codedInputStream.getBytesUntilLimit() > 0) {
                                        this.assetStates_.addInt(codedInputStream.readInt32());
                                    }
                                    codedInputStream.popLimit(pushLimit);
                                    break;
                                }
                                case 144: {
                                    int readInt32 = codedInputStream.readInt32();
                                    ensureNamedPointIndicesIsMutable();
                                    this.namedPointIndices_.addInt(readInt32);
                                    break;
                                }
                                case 146: {
                                    int pushLimit = codedInputStream.pushLimit(codedInputStream.readRawVarint32());
                                    ensureNamedPointIndicesIsMutable();
                                    while (codedInputStream.getBytesUntilLimit() > 0) {
                                        this.namedPointIndices_.addInt(codedInputStream.readInt32());
                                    }
                                    codedInputStream.popLimit(pushLimit);
                                    break;
                                }
                                case 152: {
                                    int readInt32 = codedInputStream.readInt32();
                                    ensureSegmentSportsIsMutable();
                                    this.segmentSports_.addInt(readInt32);
                                    break;
                                }
                                case 154: {
                                    int pushLimit = codedInputStream.pushLimit(codedInputStream.readRawVarint32());
                                    ensureSegmentSportsIsMutable();
                                    while (codedInputStream.getBytesUntilLimit() > 0) {
                                        this.segmentSports_.addInt(codedInputStream.readInt32());
                                    }
                                    codedInputStream.popLimit(pushLimit);
                                    break;
                                }
                                case 160: {
                                    int readInt32 = codedInputStream.readInt32();
                                    ensureSegmentSubSportsIsMutable();
                                    this.segmentSubSports_.addInt(readInt32);
                                    break;
                                }
                                case 162: {
                                    int pushLimit = codedInputStream.pushLimit(codedInputStream.readRawVarint32());
                                    ensureSegmentSubSportsIsMutable();
                                    while (codedInputStream.getBytesUntilLimit() > 0) {
                                        this.segmentSubSports_.addInt(codedInputStream.readInt32());
                                    }
                                    codedInputStream.popLimit(pushLimit);
                                    break;
                                }
                                case 168: {
                                    int readEnum = codedInputStream.readEnum();
                                    if (RoutingMode.forNumber(readEnum) == null) {
                                        mergeUnknownVarintField(21, readEnum);
                                    } else {
                                        ensureRoutingModeIsMutable();
                                        this.routingMode_.add(Integer.valueOf(readEnum));
                                    }
                                    break;
                                }
                                case 170: {
                                    int pushLimit = codedInputStream.pushLimit(codedInputStream.readRawVarint32());
                                    while (codedInputStream.getBytesUntilLimit() > 0) {
                                        int readEnum = codedInputStream.readEnum();
                                        if (RoutingMode.forNumber(readEnum) == null) {
                                            mergeUnknownVarintField(21, readEnum);
                                        } else {
                                            ensureRoutingModeIsMutable();
                                            this.routingMode_.add(Integer.valueOf(readEnum));
                                        }
                                    }
                                    codedInputStream.popLimit(pushLimit);
                                    break;
                                }
                                default:
                                    if (!super.parseUnknownField(codedInputStream, extensionRegistryLite, readTag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.unwrapIOException();
                    } finally {
                        onChanged();
                    }
                    return this;
                }

                @Override
                public Builder mergeFrom(Message message) {
                    if (message instanceof PointsPart) {
                        return mergeFrom((PointsPart) message);
                    }
                    super.mergeFrom(message);
                    return this;
                }

                @Override
                public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                    return super.mergeUnknownFields(unknownFieldSet);
                }

                public Builder setCadences(ByteString byteString) {
                    byteString.getClass();
                    this.cadences_ = byteString;
                    this.bitField0 |= 32;
                    onChanged();
                    return this;
                }

                public Builder setCoordinateSystem(CoordinateSystem coordinateSystem) {
                    coordinateSystem.getClass();
                    this.bitField0 |= 2;
                    this.coordinateSystem_ = coordinateSystem.getNumber();
                    onChanged();
                    return this;
                }

                @Override
                public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                    return super.setField(fieldDescriptor, obj);
                }

                public Builder setHeartRates(ByteString byteString) {
                    byteString.getClass();
                    this.heartRates_ = byteString;
                    this.bitField0 |= 16;
                    onChanged();
                    return this;
                }

                public Builder setNamedPointFitTypes(int i, int i2) {
                    ensureNamedPointFitTypesIsMutable();
                    this.namedPointFitTypes_.setInt(i, i2);
                    this.bitField0 |= 4096;
                    onChanged();
                    return this;
                }

                public Builder setNamedPointIcons(int i, int i2) {
                    ensureNamedPointIconsIsMutable();
                    this.namedPointIcons_.setInt(i, i2);
                    this.bitField0 |= 2048;
                    onChanged();
                    return this;
                }

                public Builder setNamedPointPositions(int i, long j) {
                    ensureNamedPointPositionsIsMutable();
                    this.namedPointPositions_.setLong(i, j);
                    this.bitField0 |= 256;
                    onChanged();
                    return this;
                }

                public Builder setNamedPointStrings(int i, String str) {
                    str.getClass();
                    ensureNamedPointStringsIsMutable();
                    this.namedPointStrings_.set(i, str);
                    this.bitField0 |= 1024;
                    onChanged();
                    return this;
                }

                @Override
                public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                    return super.setRepeatedField(fieldDescriptor, i, obj);
                }

                public Builder addAllAltitudes(Iterable<? extends Float> iterable) {
                    ensureAltitudesIsMutable();
                    AbstractMessageLite.Builder.addAll((Iterable) iterable, (List) this.altitudes_);
                    this.bitField0 |= 4;
                    onChanged();
                    return this;
                }

                public Builder addAllAssetStates(Iterable<? extends Integer> iterable) {
                    ensureAssetStatesIsMutable();
                    AbstractMessageLite.Builder.addAll((Iterable) iterable, (List) this.assetStates_);
                    this.bitField0 |= 65536;
                    onChanged();
                    return this;
                }

                @Override
                public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                    return super.setUnknownFields(unknownFieldSet);
                }

                public Builder addAllNamedPointAltitudes(Iterable<? extends Float> iterable) {
                    ensureNamedPointAltitudesIsMutable();
                    AbstractMessageLite.Builder.addAll((Iterable) iterable, (List) this.namedPointAltitudes_);
                    this.bitField0 |= 512;
                    onChanged();
                    return this;
                }

                public Builder addAllNamedPointDistances(Iterable<? extends Float> iterable) {
                    ensureNamedPointDistancesIsMutable();
                    AbstractMessageLite.Builder.addAll((Iterable) iterable, (List) this.namedPointDistances_);
                    this.bitField0 |= 16384;
                    onChanged();
                    return this;
                }

                public Builder addAllNamedPointFitMessageIndexes(Iterable<? extends Integer> iterable) {
                    ensureNamedPointFitMessageIndexesIsMutable();
                    AbstractMessageLite.Builder.addAll((Iterable) iterable, (List) this.namedPointFitMessageIndexes_);
                    this.bitField0 |= 8192;
                    onChanged();
                    return this;
                }

                public final void ensureAssetStatesIsMutable() {
                    if (!this.assetStates_.isModifiable()) {
                        this.assetStates_ = GeneratedMessageV3.makeMutableCopy(this.assetStates_);
                    }
                    this.bitField0 |= 65536;
                }

                public final void ensureNamedPointFitMessageIndexesIsMutable() {
                    if (!this.namedPointFitMessageIndexes_.isModifiable()) {
                        this.namedPointFitMessageIndexes_ = GeneratedMessageV3.makeMutableCopy(this.namedPointFitMessageIndexes_);
                    }
                    this.bitField0 |= 8192;
                }

                public final void ensureNamedPointFitTypesIsMutable() {
                    if (!this.namedPointFitTypes_.isModifiable()) {
                        this.namedPointFitTypes_ = GeneratedMessageV3.makeMutableCopy(this.namedPointFitTypes_);
                    }
                    this.bitField0 |= 4096;
                }

                public final void ensureNamedPointIconsIsMutable() {
                    if (!this.namedPointIcons_.isModifiable()) {
                        this.namedPointIcons_ = GeneratedMessageV3.makeMutableCopy(this.namedPointIcons_);
                    }
                    this.bitField0 |= 2048;
                }

                public final void ensureNamedPointStringsIsMutable() {
                    if (!this.namedPointStrings_.isModifiable()) {
                        this.namedPointStrings_ = new LazyStringArrayList(this.namedPointStrings_);
                    }
                    this.bitField0 |= 1024;
                }

                public final void ensureRoutingModeIsMutable() {
                    if ((this.bitField0 & 1048576) == 0) {
                        this.routingMode_ = new ArrayList<>(this.routingMode_);
                        this.bitField0 |= 1048576;
                    }
                }

                public final void ensureTimestampsIsMutable() {
                    if (!this.timestamps_.isModifiable()) {
                        this.timestamps_ = GeneratedMessageV3.makeMutableCopy(this.timestamps_);
                    }
                    this.bitField0 |= 8;
                }

                @Override
                public Descriptors.Descriptor getDescriptorForType() {
                    return LibraryLineDataProto.getPointsPartDescriptor();
                }

                public List<Integer> getNamedPointFitTypesList() {
                    this.namedPointFitTypes_.makeImmutable();
                    return this.namedPointFitTypes_;
                }

                public List<Integer> getNamedPointIconsList() {
                    this.namedPointIcons_.makeImmutable();
                    return this.namedPointIcons_;
                }

                public int getNamedPointPositionsCount() {
                    return this.namedPointPositions_.size();
                }

                public ProtocolStringList getNamedPointStringsList() {
                    this.namedPointStrings_.makeImmutable();
                    return this.namedPointStrings_;
                }

                public Builder addAllNamedPointFitTypes(Iterable<? extends Integer> iterable) {
                    ensureNamedPointFitTypesIsMutable();
                    AbstractMessageLite.Builder.addAll((Iterable) iterable, (List) this.namedPointFitTypes_);
                    this.bitField0 |= 4096;
                    onChanged();
                    return this;
                }

                public Builder addAllNamedPointIcons(Iterable<? extends Integer> iterable) {
                    ensureNamedPointIconsIsMutable();
                    AbstractMessageLite.Builder.addAll((Iterable) iterable, (List) this.namedPointIcons_);
                    this.bitField0 |= 2048;
                    onChanged();
                    return this;
                }

                @Override
                public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                    return LibraryLineDataProto.getPointsPartFieldAccessorTable().ensureFieldAccessorsInitialized(PointsPart.class, Builder.class);
                }

                @Override
                public final boolean isInitialized() {
                    return true;
                }

                public Builder addAllNamedPointIndices(Iterable<? extends Integer> iterable) {
                    ensureNamedPointIndicesIsMutable();
                    AbstractMessageLite.Builder.addAll((Iterable) iterable, (List) this.namedPointIndices_);
                    this.bitField0 |= 131072;
                    onChanged();
                    return this;
                }

                public Builder addAllNamedPointPositions(Iterable<? extends Long> iterable) {
                    ensureNamedPointPositionsIsMutable();
                    AbstractMessageLite.Builder.addAll((Iterable) iterable, (List) this.namedPointPositions_);
                    this.bitField0 |= 256;
                    onChanged();
                    return this;
                }

                public Builder addAllNamedPointStrings(Iterable<String> iterable) {
                    ensureNamedPointStringsIsMutable();
                    AbstractMessageLite.Builder.addAll((Iterable) iterable, (List) this.namedPointStrings_);
                    this.bitField0 |= 1024;
                    onChanged();
                    return this;
                }

                public Builder addAllPositions(Iterable<? extends Long> iterable) {
                    ensurePositionsIsMutable();
                    AbstractMessageLite.Builder.addAll((Iterable) iterable, (List) this.positions_);
                    this.bitField0 |= 1;
                    onChanged();
                    return this;
                }

                public Builder addAllRoutingMode(Iterable<? extends RoutingMode> iterable) {
                    ensureRoutingModeIsMutable();
                    for (RoutingMode routingMode : iterable) {
                        this.routingMode_.add(Integer.valueOf(routingMode.getNumber()));
                    }
                    onChanged();
                    return this;
                }

                public Builder addAllSegmentSports(Iterable<? extends Integer> iterable) {
                    ensureSegmentSportsIsMutable();
                    AbstractMessageLite.Builder.addAll((Iterable) iterable, (List) this.segmentSports_);
                    this.bitField0 |= 262144;
                    onChanged();
                    return this;
                }

                public Builder addAllSegmentSubSports(Iterable<? extends Integer> iterable) {
                    ensureSegmentSubSportsIsMutable();
                    AbstractMessageLite.Builder.addAll((Iterable) iterable, (List) this.segmentSubSports_);
                    this.bitField0 |= 524288;
                    onChanged();
                    return this;
                }

                public Builder addAllSpeeds(Iterable<? extends Float> iterable) {
                    ensureSpeedsIsMutable();
                    AbstractMessageLite.Builder.addAll((Iterable) iterable, (List) this.speeds_);
                    this.bitField0 |= 128;
                    onChanged();
                    return this;
                }

                public Builder addAllStartFlags(Iterable<? extends Boolean> iterable) {
                    ensureStartFlagsIsMutable();
                    AbstractMessageLite.Builder.addAll((Iterable) iterable, (List) this.startFlags_);
                    this.bitField0 |= 32768;
                    onChanged();
                    return this;
                }

                public Builder addAllTemperatures(Iterable<? extends Float> iterable) {
                    ensureTemperaturesIsMutable();
                    AbstractMessageLite.Builder.addAll((Iterable) iterable, (List) this.temperatures_);
                    this.bitField0 |= 64;
                    onChanged();
                    return this;
                }

                public Builder addAllTimestamps(Iterable<? extends Integer> iterable) {
                    ensureTimestampsIsMutable();
                    AbstractMessageLite.Builder.addAll((Iterable) iterable, (List) this.timestamps_);
                    this.bitField0 |= 8;
                    onChanged();
                    return this;
                }

                @Override
                public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                    return super.addRepeatedField(fieldDescriptor, obj);
                }

                @Override
                public PointsPart build() {
                    PointsPart buildPartial = buildPartial();
                    if (buildPartial.isInitialized()) {
                        return buildPartial;
                    }
                    throw AbstractMessage.Builder.newUninitializedMessageException((Message) buildPartial);
                }

                @Override
                public PointsPart buildPartial() {
                    PointsPart pointsPart = new PointsPart(this, null);
                    buildPartialRepeatedFields(pointsPart);
                    if (this.bitField0 != 0) {
                        buildPartialFields(pointsPart);
                    }
                    onBuilt();
                    return pointsPart;
                }

                public final void buildPartialFields(PointsPart pointsPart) {
                    int i2 = this.bitField0;
                    if ((i2 & 1) != 0) {
                        this.positions_.makeImmutable();
                        pointsPart.positions_ = this.positions_;
                    }
                    int i;
                    if ((i2 & 2) != 0) {
                        pointsPart.coordinateSystem_ = this.coordinateSystem_;
                        i = 1;
                    } else {
                        i = 0;
                    }
                    if ((i2 & 4) != 0) {
                        this.altitudes_.makeImmutable();
                        pointsPart.altitudes_ = this.altitudes_;
                    }
                    if ((i2 & 8) != 0) {
                        this.timestamps_.makeImmutable();
                        pointsPart.timestamps_ = this.timestamps_;
                    }
                    if ((i2 & 16) != 0) {
                        pointsPart.heartRates_ = this.heartRates_;
                        i |= 2;
                    }
                    if ((i2 & 32) != 0) {
                        pointsPart.cadences_ = this.cadences_;
                        i |= 4;
                    }
                    if ((i2 & 64) != 0) {
                        this.temperatures_.makeImmutable();
                        pointsPart.temperatures_ = this.temperatures_;
                    }
                    if ((i2 & 128) != 0) {
                        this.speeds_.makeImmutable();
                        pointsPart.speeds_ = this.speeds_;
                    }
                    if ((i2 & 256) != 0) {
                        this.namedPointPositions_.makeImmutable();
                        pointsPart.namedPointPositions_ = this.namedPointPositions_;
                    }
                    if ((i2 & 512) != 0) {
                        this.namedPointAltitudes_.makeImmutable();
                        pointsPart.namedPointAltitudes_ = this.namedPointAltitudes_;
                    }
                    if ((i2 & 1024) != 0) {
                        this.namedPointStrings_.makeImmutable();
                        pointsPart.namedPointStrings_ = this.namedPointStrings_;
                    }
                    if ((i2 & 2048) != 0) {
                        this.namedPointIcons_.makeImmutable();
                        pointsPart.namedPointIcons_ = this.namedPointIcons_;
                    }
                    if ((i2 & 4096) != 0) {
                        this.namedPointFitTypes_.makeImmutable();
                        pointsPart.namedPointFitTypes_ = this.namedPointFitTypes_;
                    }
                    if ((i2 & 8192) != 0) {
                        this.namedPointFitMessageIndexes_.makeImmutable();
                        pointsPart.namedPointFitMessageIndexes_ = this.namedPointFitMessageIndexes_;
                    }
                    if ((i2 & 16384) != 0) {
                        this.namedPointDistances_.makeImmutable();
                        pointsPart.namedPointDistances_ = this.namedPointDistances_;
                    }
                    if ((32768 & i2) != 0) {
                        this.startFlags_.makeImmutable();
                        pointsPart.startFlags_ = this.startFlags_;
                    }
                    if ((65536 & i2) != 0) {
                        this.assetStates_.makeImmutable();
                        pointsPart.assetStates_ = this.assetStates_;
                    }
                    if ((131072 & i2) != 0) {
                        this.namedPointIndices_.makeImmutable();
                        pointsPart.namedPointIndices_ = this.namedPointIndices_;
                    }
                    if ((262144 & i2) != 0) {
                        this.segmentSports_.makeImmutable();
                        pointsPart.segmentSports_ = this.segmentSports_;
                    }
                    if ((i2 & 524288) != 0) {
                        this.segmentSubSports_.makeImmutable();
                        pointsPart.segmentSubSports_ = this.segmentSubSports_;
                    }
                    pointsPart.bitField0_ |= i;
                }

                public final void buildPartialRepeatedFields(PointsPart pointsPart) {
                    if ((this.bitField0 & 1048576) != 0) {
                        this.routingMode_ = Collections.unmodifiableList(this.routingMode_);
                        this.bitField0 &= -1048577;
                    }
                    pointsPart.routingMode_ = this.routingMode_;
                }
            }
        }

        public static final class StatsPart extends GeneratedMessageV3 implements MessageOrBuilder {
            private static final long serialVersionUID = 0;
            public static final StatsPart DEFAULT_INSTANCE = new StatsPart();
            @Deprecated
            public static final Parser<StatsPart> PARSER = new AbstractParser<StatsPart>() {
                @Override
                public StatsPart parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                    Builder newBuilder = StatsPart.newBuilder();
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
            private int bitField0_;
            private float distance_;
            private float totalAscent_;
            private float totalDescent_;
            private int timerTime_;
            private int elapsedTime_;
            private int movingTime_;
            private int stoppedTime_;
            private float movingSpeed_;
            private float maxSpeed_;
            private float maxElevation_;
            private float minElevation_;
            private int calories_;
            private int averageHeartRate_;
            private int averageCadence_;
            private float avgSpeed_;
            private byte memoizedIsInitialized;

            // The marker parameter is always null; it only selects this constructor.
            public StatsPart(GeneratedMessageV3.Builder<?> builder, AssetLabelDistanceFormatter marker) {
                this(builder);
            }

            public StatsPart(GeneratedMessageV3.Builder<?> builder) {
                super(builder);
                this.memoizedIsInitialized = -1;
            }

            private StatsPart() {
                this.memoizedIsInitialized = -1;
            }

            public static StatsPart getDefaultInstance() {
                return StatsPart.DEFAULT_INSTANCE;
            }

            public static Builder newBuilder() {
                return StatsPart.DEFAULT_INSTANCE.toBuilder();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return LibraryLineDataProto.getStatsPartDescriptor();
            }

            public static Parser<StatsPart> parser() {
                return StatsPart.PARSER;
            }

            public int getAverageHeartRate() {
                return this.averageHeartRate_;
            }

            @Override
            public StatsPart getDefaultInstanceForType() {
                return StatsPart.DEFAULT_INSTANCE;
            }

            public boolean hasAverageCadence() {
                if ((this.bitField0_ & 8192) != 0) {
                    return true;
                }
                return false;
            }

            public boolean hasAverageHeartRate() {
                if ((this.bitField0_ & 4096) != 0) {
                    return true;
                }
                return false;
            }

            @Override
            public Builder newBuilderForType() {
                return newBuilder();
            }

            @Override
            public Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
                return new Builder(builderParent, null);
            }

            @Override
            public Builder toBuilder() {
                if (this == StatsPart.DEFAULT_INSTANCE) {
                    return new Builder((StatsPartBuilderMarker) null);
                }
                return new Builder((StatsPartBuilderMarker) null).mergeFrom(this);
            }

            @Override
            public boolean equals(Object obj) {
                if (obj == this) {
                    return true;
                }
                if (!(obj instanceof StatsPart)) {
                    return super.equals(obj);
                }
                StatsPart statsPart = (StatsPart) obj;
                if (hasDistance() != statsPart.hasDistance()) {
                    return false;
                }
                if (hasDistance() && Float.floatToIntBits(getDistance()) != Float.floatToIntBits(statsPart.getDistance())) {
                    return false;
                }
                if (hasTotalAscent() != statsPart.hasTotalAscent()) {
                    return false;
                }
                if (hasTotalAscent() && Float.floatToIntBits(getTotalAscent()) != Float.floatToIntBits(statsPart.getTotalAscent())) {
                    return false;
                }
                if (hasTotalDescent() != statsPart.hasTotalDescent()) {
                    return false;
                }
                if (hasTotalDescent() && Float.floatToIntBits(getTotalDescent()) != Float.floatToIntBits(statsPart.getTotalDescent())) {
                    return false;
                }
                if (hasTimerTime() != statsPart.hasTimerTime()) {
                    return false;
                }
                if (hasTimerTime() && getTimerTime() != statsPart.getTimerTime()) {
                    return false;
                }
                if (hasElapsedTime() != statsPart.hasElapsedTime()) {
                    return false;
                }
                if (hasElapsedTime() && getElapsedTime() != statsPart.getElapsedTime()) {
                    return false;
                }
                if (hasMovingTime() != statsPart.hasMovingTime()) {
                    return false;
                }
                if (hasMovingTime() && getMovingTime() != statsPart.getMovingTime()) {
                    return false;
                }
                if (hasStoppedTime() != statsPart.hasStoppedTime()) {
                    return false;
                }
                if (hasStoppedTime() && getStoppedTime() != statsPart.getStoppedTime()) {
                    return false;
                }
                if (hasMovingSpeed() != statsPart.hasMovingSpeed()) {
                    return false;
                }
                if (hasMovingSpeed() && Float.floatToIntBits(getMovingSpeed()) != Float.floatToIntBits(statsPart.getMovingSpeed())) {
                    return false;
                }
                if (hasMaxSpeed() != statsPart.hasMaxSpeed()) {
                    return false;
                }
                if (hasMaxSpeed() && Float.floatToIntBits(getMaxSpeed()) != Float.floatToIntBits(statsPart.getMaxSpeed())) {
                    return false;
                }
                if (hasMaxElevation() != statsPart.hasMaxElevation()) {
                    return false;
                }
                if (hasMaxElevation() && Float.floatToIntBits(getMaxElevation()) != Float.floatToIntBits(statsPart.getMaxElevation())) {
                    return false;
                }
                if (hasMinElevation() != statsPart.hasMinElevation()) {
                    return false;
                }
                if (hasMinElevation() && Float.floatToIntBits(getMinElevation()) != Float.floatToIntBits(statsPart.getMinElevation())) {
                    return false;
                }
                if (hasCalories() != statsPart.hasCalories()) {
                    return false;
                }
                if (hasCalories() && getCalories() != statsPart.getCalories()) {
                    return false;
                }
                if (hasAverageHeartRate() != statsPart.hasAverageHeartRate()) {
                    return false;
                }
                if (hasAverageHeartRate() && getAverageHeartRate() != statsPart.getAverageHeartRate()) {
                    return false;
                }
                if (hasAverageCadence() != statsPart.hasAverageCadence()) {
                    return false;
                }
                if (hasAverageCadence() && getAverageCadence() != statsPart.getAverageCadence()) {
                    return false;
                }
                if (hasAvgSpeed() != statsPart.hasAvgSpeed()) {
                    return false;
                }
                if ((!hasAvgSpeed() || Float.floatToIntBits(getAvgSpeed()) == Float.floatToIntBits(statsPart.getAvgSpeed())) && getUnknownFields().equals(statsPart.getUnknownFields())) {
                    return true;
                }
                return false;
            }

            public float getAvgSpeed() {
                return this.avgSpeed_;
            }

            public int getCalories() {
                return this.calories_;
            }

            public float getDistance() {
                return this.distance_;
            }

            public int getElapsedTime() {
                return this.elapsedTime_;
            }

            public float getMaxElevation() {
                return this.maxElevation_;
            }

            public float getMaxSpeed() {
                return this.maxSpeed_;
            }

            public float getMinElevation() {
                return this.minElevation_;
            }

            public float getMovingSpeed() {
                return this.movingSpeed_;
            }

            public int getMovingTime() {
                return this.movingTime_;
            }

            @Override
            public Parser<StatsPart> getParserForType() {
                return StatsPart.PARSER;
            }

            @Override
            public int getSerializedSize() {
                int i;
                int i2 = this.memoizedSize;
                if (i2 != -1) {
                    return i2;
                }
                if ((this.bitField0_ & 1) != 0) {
                    i = CodedOutputStream.computeFloatSize(1, this.distance_);
                } else {
                    i = 0;
                }
                if ((this.bitField0_ & 2) != 0) {
                    i += CodedOutputStream.computeFloatSize(2, this.totalAscent_);
                }
                if ((this.bitField0_ & 4) != 0) {
                    i += CodedOutputStream.computeFloatSize(3, this.totalDescent_);
                }
                if ((this.bitField0_ & 8) != 0) {
                    i += CodedOutputStream.computeUInt32Size(4, this.timerTime_);
                }
                if ((this.bitField0_ & 16) != 0) {
                    i += CodedOutputStream.computeUInt32Size(5, this.elapsedTime_);
                }
                if ((this.bitField0_ & 32) != 0) {
                    i += CodedOutputStream.computeUInt32Size(6, this.movingTime_);
                }
                if ((this.bitField0_ & 64) != 0) {
                    i += CodedOutputStream.computeUInt32Size(7, this.stoppedTime_);
                }
                if ((this.bitField0_ & 128) != 0) {
                    i += CodedOutputStream.computeFloatSize(8, this.movingSpeed_);
                }
                if ((this.bitField0_ & 256) != 0) {
                    i += CodedOutputStream.computeFloatSize(9, this.maxSpeed_);
                }
                if ((this.bitField0_ & 512) != 0) {
                    i += CodedOutputStream.computeFloatSize(10, this.maxElevation_);
                }
                if ((this.bitField0_ & 1024) != 0) {
                    i += CodedOutputStream.computeFloatSize(11, this.minElevation_);
                }
                if ((this.bitField0_ & 2048) != 0) {
                    i += CodedOutputStream.computeUInt32Size(12, this.calories_);
                }
                if ((this.bitField0_ & 4096) != 0) {
                    i += CodedOutputStream.computeUInt32Size(13, this.averageHeartRate_);
                }
                if ((this.bitField0_ & 8192) != 0) {
                    i += CodedOutputStream.computeUInt32Size(14, this.averageCadence_);
                }
                if ((this.bitField0_ & 16384) != 0) {
                    i += CodedOutputStream.computeFloatSize(15, this.avgSpeed_);
                }
                int serializedSize = i + getUnknownFields().getSerializedSize();
                this.memoizedSize = serializedSize;
                return serializedSize;
            }

            public int getStoppedTime() {
                return this.stoppedTime_;
            }

            public int getTimerTime() {
                return this.timerTime_;
            }

            public float getTotalAscent() {
                return this.totalAscent_;
            }

            public float getTotalDescent() {
                return this.totalDescent_;
            }

            public boolean hasAvgSpeed() {
                if ((this.bitField0_ & 16384) != 0) {
                    return true;
                }
                return false;
            }

            public boolean hasCalories() {
                if ((this.bitField0_ & 2048) != 0) {
                    return true;
                }
                return false;
            }

            public boolean hasDistance() {
                if ((this.bitField0_ & 1) != 0) {
                    return true;
                }
                return false;
            }

            public boolean hasElapsedTime() {
                if ((this.bitField0_ & 16) != 0) {
                    return true;
                }
                return false;
            }

            public boolean hasMaxElevation() {
                if ((this.bitField0_ & 512) != 0) {
                    return true;
                }
                return false;
            }

            public boolean hasMaxSpeed() {
                if ((this.bitField0_ & 256) != 0) {
                    return true;
                }
                return false;
            }

            public boolean hasMinElevation() {
                if ((this.bitField0_ & 1024) != 0) {
                    return true;
                }
                return false;
            }

            public boolean hasMovingSpeed() {
                if ((this.bitField0_ & 128) != 0) {
                    return true;
                }
                return false;
            }

            public boolean hasMovingTime() {
                if ((this.bitField0_ & 32) != 0) {
                    return true;
                }
                return false;
            }

            public boolean hasStoppedTime() {
                if ((this.bitField0_ & 64) != 0) {
                    return true;
                }
                return false;
            }

            public boolean hasTimerTime() {
                if ((this.bitField0_ & 8) != 0) {
                    return true;
                }
                return false;
            }

            public boolean hasTotalAscent() {
                if ((this.bitField0_ & 2) != 0) {
                    return true;
                }
                return false;
            }

            public boolean hasTotalDescent() {
                if ((this.bitField0_ & 4) != 0) {
                    return true;
                }
                return false;
            }

            @Override
            public int hashCode() {
                int i = this.memoizedHashCode;
                if (i != 0) {
                    return i;
                }
                int hashCode = 779 + getDescriptor().hashCode();
                if (hasDistance()) {
                    hashCode = (((hashCode * 37) + 1) * 53) + Float.floatToIntBits(getDistance());
                }
                if (hasTotalAscent()) {
                    hashCode = (((hashCode * 37) + 2) * 53) + Float.floatToIntBits(getTotalAscent());
                }
                if (hasTotalDescent()) {
                    hashCode = (((hashCode * 37) + 3) * 53) + Float.floatToIntBits(getTotalDescent());
                }
                if (hasTimerTime()) {
                    hashCode = (((hashCode * 37) + 4) * 53) + getTimerTime();
                }
                if (hasElapsedTime()) {
                    hashCode = (((hashCode * 37) + 5) * 53) + getElapsedTime();
                }
                if (hasMovingTime()) {
                    hashCode = (((hashCode * 37) + 6) * 53) + getMovingTime();
                }
                if (hasStoppedTime()) {
                    hashCode = (((hashCode * 37) + 7) * 53) + getStoppedTime();
                }
                if (hasMovingSpeed()) {
                    hashCode = (((hashCode * 37) + 8) * 53) + Float.floatToIntBits(getMovingSpeed());
                }
                if (hasMaxSpeed()) {
                    hashCode = (((hashCode * 37) + 9) * 53) + Float.floatToIntBits(getMaxSpeed());
                }
                if (hasMaxElevation()) {
                    hashCode = (((hashCode * 37) + 10) * 53) + Float.floatToIntBits(getMaxElevation());
                }
                if (hasMinElevation()) {
                    hashCode = (((hashCode * 37) + 11) * 53) + Float.floatToIntBits(getMinElevation());
                }
                if (hasCalories()) {
                    hashCode = (((hashCode * 37) + 12) * 53) + getCalories();
                }
                if (hasAverageHeartRate()) {
                    hashCode = (((hashCode * 37) + 13) * 53) + getAverageHeartRate();
                }
                if (hasAverageCadence()) {
                    hashCode = (((hashCode * 37) + 14) * 53) + getAverageCadence();
                }
                if (hasAvgSpeed()) {
                    hashCode = (((hashCode * 37) + 15) * 53) + Float.floatToIntBits(getAvgSpeed());
                }
                int hashCode2 = (hashCode * 29) + getUnknownFields().hashCode();
                this.memoizedHashCode = hashCode2;
                return hashCode2;
            }

            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return LibraryLineDataProto.getStatsPartFieldAccessorTable().ensureFieldAccessorsInitialized(StatsPart.class, Builder.class);
            }

            @Override
            public final boolean isInitialized() {
                byte b = this.memoizedIsInitialized;
                if (b == 1) {
                    return true;
                }
                if (b == 0) {
                    return false;
                }
                this.memoizedIsInitialized = 1;
                return true;
            }

            @Override
            public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unusedPrivateParameter) {
                return new StatsPart();
            }

            @Override
            public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
                if ((this.bitField0_ & 1) != 0) {
                    codedOutputStream.writeFloat(1, this.distance_);
                }
                if ((this.bitField0_ & 2) != 0) {
                    codedOutputStream.writeFloat(2, this.totalAscent_);
                }
                if ((this.bitField0_ & 4) != 0) {
                    codedOutputStream.writeFloat(3, this.totalDescent_);
                }
                if ((this.bitField0_ & 8) != 0) {
                    codedOutputStream.writeUInt32(4, this.timerTime_);
                }
                if ((this.bitField0_ & 16) != 0) {
                    codedOutputStream.writeUInt32(5, this.elapsedTime_);
                }
                if ((this.bitField0_ & 32) != 0) {
                    codedOutputStream.writeUInt32(6, this.movingTime_);
                }
                if ((this.bitField0_ & 64) != 0) {
                    codedOutputStream.writeUInt32(7, this.stoppedTime_);
                }
                if ((this.bitField0_ & 128) != 0) {
                    codedOutputStream.writeFloat(8, this.movingSpeed_);
                }
                if ((this.bitField0_ & 256) != 0) {
                    codedOutputStream.writeFloat(9, this.maxSpeed_);
                }
                if ((this.bitField0_ & 512) != 0) {
                    codedOutputStream.writeFloat(10, this.maxElevation_);
                }
                if ((this.bitField0_ & 1024) != 0) {
                    codedOutputStream.writeFloat(11, this.minElevation_);
                }
                if ((this.bitField0_ & 2048) != 0) {
                    codedOutputStream.writeUInt32(12, this.calories_);
                }
                if ((this.bitField0_ & 4096) != 0) {
                    codedOutputStream.writeUInt32(13, this.averageHeartRate_);
                }
                if ((this.bitField0_ & 8192) != 0) {
                    codedOutputStream.writeUInt32(14, this.averageCadence_);
                }
                if ((this.bitField0_ & 16384) != 0) {
                    codedOutputStream.writeFloat(15, this.avgSpeed_);
                }
                getUnknownFields().writeTo(codedOutputStream);
            }

            public int getAverageCadence() {
                return this.averageCadence_;
            }

            public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements MessageOrBuilder {
                public float maxElevation_;
                public float minElevation_;
                public int calories_;
                public int averageHeartRate_;
                public int averageCadence_;
                public float avgSpeed_;
                public int bitField0;
                public float distance_;
                public float totalAscent_;
                public float totalDescent_;
                public int timerTime_;
                public int elapsedTime_;
                public int movingTime_;
                public int stoppedTime_;
                public float movingSpeed_;
                public float maxSpeed_;

                // The marker parameter is always null; it only selects this constructor.
                public Builder(GeneratedMessageV3.BuilderParent builderParent, StatsPartBuilderMarker marker) {
                    this(builderParent);
                }

                public Builder(StatsPartBuilderMarker marker) {
                    this();
                }

                public Builder() {
                }

                public Builder(GeneratedMessageV3.BuilderParent builderParent) {
                    super(builderParent);
                }

                public Builder setMovingSpeed(float f) {
                    this.movingSpeed_ = f;
                    this.bitField0 |= 128;
                    onChanged();
                    return this;
                }

                public Builder setMovingTime(int i) {
                    this.movingTime_ = i;
                    this.bitField0 |= 32;
                    onChanged();
                    return this;
                }

                @Override
                public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                    return super.setRepeatedField(fieldDescriptor, i, obj);
                }

                public Builder setStoppedTime(int i) {
                    this.stoppedTime_ = i;
                    this.bitField0 |= 64;
                    onChanged();
                    return this;
                }

                public Builder setTimerTime(int i) {
                    this.timerTime_ = i;
                    this.bitField0 |= 8;
                    onChanged();
                    return this;
                }

                public Builder setTotalAscent(float f) {
                    this.totalAscent_ = f;
                    this.bitField0 |= 2;
                    onChanged();
                    return this;
                }

                public Builder setTotalDescent(float f) {
                    this.totalDescent_ = f;
                    this.bitField0 |= 4;
                    onChanged();
                    return this;
                }

                @Override
                public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                    return super.setUnknownFields(unknownFieldSet);
                }

                @Override
                public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                    return super.addRepeatedField(fieldDescriptor, obj);
                }

                @Override
                public StatsPart build() {
                    StatsPart buildPartial = buildPartial();
                    if (buildPartial.isInitialized()) {
                        return buildPartial;
                    }
                    throw AbstractMessage.Builder.newUninitializedMessageException((Message) buildPartial);
                }

                @Override
                public StatsPart buildPartial() {
                    StatsPart statsPart = new StatsPart(this, null);
                    if (this.bitField0 != 0) {
                        buildPartialFields(statsPart);
                    }
                    onBuilt();
                    return statsPart;
                }

                public final void buildPartialFields(StatsPart statsPart) {
                    int i;
                    int i2 = this.bitField0;
                    if ((i2 & 1) != 0) {
                        statsPart.distance_ = this.distance_;
                        i = 1;
                    } else {
                        i = 0;
                    }
                    if ((i2 & 2) != 0) {
                        statsPart.totalAscent_ = this.totalAscent_;
                        i |= 2;
                    }
                    if ((i2 & 4) != 0) {
                        statsPart.totalDescent_ = this.totalDescent_;
                        i |= 4;
                    }
                    if ((i2 & 8) != 0) {
                        statsPart.timerTime_ = this.timerTime_;
                        i |= 8;
                    }
                    if ((i2 & 16) != 0) {
                        statsPart.elapsedTime_ = this.elapsedTime_;
                        i |= 16;
                    }
                    if ((i2 & 32) != 0) {
                        statsPart.movingTime_ = this.movingTime_;
                        i |= 32;
                    }
                    if ((i2 & 64) != 0) {
                        statsPart.stoppedTime_ = this.stoppedTime_;
                        i |= 64;
                    }
                    if ((i2 & 128) != 0) {
                        statsPart.movingSpeed_ = this.movingSpeed_;
                        i |= 128;
                    }
                    if ((i2 & 256) != 0) {
                        statsPart.maxSpeed_ = this.maxSpeed_;
                        i |= 256;
                    }
                    if ((i2 & 512) != 0) {
                        statsPart.maxElevation_ = this.maxElevation_;
                        i |= 512;
                    }
                    if ((i2 & 1024) != 0) {
                        statsPart.minElevation_ = this.minElevation_;
                        i |= 1024;
                    }
                    if ((i2 & 2048) != 0) {
                        statsPart.calories_ = this.calories_;
                        i |= 2048;
                    }
                    if ((i2 & 4096) != 0) {
                        statsPart.averageHeartRate_ = this.averageHeartRate_;
                        i |= 4096;
                    }
                    if ((i2 & 8192) != 0) {
                        statsPart.averageCadence_ = this.averageCadence_;
                        i |= 8192;
                    }
                    if ((i2 & 16384) != 0) {
                        statsPart.avgSpeed_ = this.avgSpeed_;
                        i |= 16384;
                    }
                    statsPart.bitField0_ |= i;
                }

                @Override
                public Builder clear() {
                    super.clear();
                    this.bitField0 = 0;
                    this.distance_ = 0.0f;
                    this.totalAscent_ = 0.0f;
                    this.totalDescent_ = 0.0f;
                    this.timerTime_ = 0;
                    this.elapsedTime_ = 0;
                    this.movingTime_ = 0;
                    this.stoppedTime_ = 0;
                    this.movingSpeed_ = 0.0f;
                    this.maxSpeed_ = 0.0f;
                    this.maxElevation_ = 0.0f;
                    this.minElevation_ = 0.0f;
                    this.calories_ = 0;
                    this.averageHeartRate_ = 0;
                    this.averageCadence_ = 0;
                    this.avgSpeed_ = 0.0f;
                    return this;
                }

                @Override
                public Descriptors.Descriptor getDescriptorForType() {
                    return LibraryLineDataProto.getStatsPartDescriptor();
                }

                @Override
                public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                    return super.clearField(fieldDescriptor);
                }

                @Override
                public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                    return super.clearOneof(oneofDescriptor);
                }

                @Override
                public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                    return LibraryLineDataProto.getStatsPartFieldAccessorTable().ensureFieldAccessorsInitialized(StatsPart.class, Builder.class);
                }

                @Override
                public final boolean isInitialized() {
                    return true;
                }

                @Override
                public Builder clone() {
                    return super.clone();
                }

                @Override
                public StatsPart getDefaultInstanceForType() {
                    return StatsPart.getDefaultInstance();
                }

                public Builder mergeFrom(StatsPart statsPart) {
                    if (statsPart == StatsPart.getDefaultInstance()) {
                        return this;
                    }
                    if (statsPart.hasDistance()) {
                        setDistance(statsPart.getDistance());
                    }
                    if (statsPart.hasTotalAscent()) {
                        setTotalAscent(statsPart.getTotalAscent());
                    }
                    if (statsPart.hasTotalDescent()) {
                        setTotalDescent(statsPart.getTotalDescent());
                    }
                    if (statsPart.hasTimerTime()) {
                        setTimerTime(statsPart.getTimerTime());
                    }
                    if (statsPart.hasElapsedTime()) {
                        setElapsedTime(statsPart.getElapsedTime());
                    }
                    if (statsPart.hasMovingTime()) {
                        setMovingTime(statsPart.getMovingTime());
                    }
                    if (statsPart.hasStoppedTime()) {
                        setStoppedTime(statsPart.getStoppedTime());
                    }
                    if (statsPart.hasMovingSpeed()) {
                        setMovingSpeed(statsPart.getMovingSpeed());
                    }
                    if (statsPart.hasMaxSpeed()) {
                        setMaxSpeed(statsPart.getMaxSpeed());
                    }
                    if (statsPart.hasMaxElevation()) {
                        setMaxElevation(statsPart.getMaxElevation());
                    }
                    if (statsPart.hasMinElevation()) {
                        setMinElevation(statsPart.getMinElevation());
                    }
                    if (statsPart.hasCalories()) {
                        setCalories(statsPart.getCalories());
                    }
                    if (statsPart.hasAverageHeartRate()) {
                        setAverageHeartRate(statsPart.getAverageHeartRate());
                    }
                    if (statsPart.hasAverageCadence()) {
                        setAverageCadence(statsPart.getAverageCadence());
                    }
                    if (statsPart.hasAvgSpeed()) {
                        setAvgSpeed(statsPart.getAvgSpeed());
                    }
                    mergeUnknownFields(statsPart.getUnknownFields());
                    onChanged();
                    return this;
                }

                @Override
                public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                    extensionRegistryLite.getClass();
                    try {
                        boolean done = false;
                        while (!done) {
                            int readTag = codedInputStream.readTag();
                            if (readTag == 0) {
                                done = true;
                            } else if (readTag == 13) {
                                this.distance_ = codedInputStream.readFloat();
                                this.bitField0 |= 1;
                            } else if (readTag == 21) {
                                this.totalAscent_ = codedInputStream.readFloat();
                                this.bitField0 |= 2;
                            } else if (readTag == 29) {
                                this.totalDescent_ = codedInputStream.readFloat();
                                this.bitField0 |= 4;
                            } else if (readTag == 32) {
                                this.timerTime_ = codedInputStream.readUInt32();
                                this.bitField0 |= 8;
                            } else if (readTag == 40) {
                                this.elapsedTime_ = codedInputStream.readUInt32();
                                this.bitField0 |= 16;
                            } else if (readTag == 48) {
                                this.movingTime_ = codedInputStream.readUInt32();
                                this.bitField0 |= 32;
                            } else if (readTag == 56) {
                                this.stoppedTime_ = codedInputStream.readUInt32();
                                this.bitField0 |= 64;
                            } else if (readTag == 69) {
                                this.movingSpeed_ = codedInputStream.readFloat();
                                this.bitField0 |= 128;
                            } else if (readTag == 77) {
                                this.maxSpeed_ = codedInputStream.readFloat();
                                this.bitField0 |= 256;
                            } else if (readTag == 85) {
                                this.maxElevation_ = codedInputStream.readFloat();
                                this.bitField0 |= 512;
                            } else if (readTag == 93) {
                                this.minElevation_ = codedInputStream.readFloat();
                                this.bitField0 |= 1024;
                            } else if (readTag == 96) {
                                this.calories_ = codedInputStream.readUInt32();
                                this.bitField0 |= 2048;
                            } else if (readTag == 104) {
                                this.averageHeartRate_ = codedInputStream.readUInt32();
                                this.bitField0 |= 4096;
                            } else if (readTag == 112) {
                                this.averageCadence_ = codedInputStream.readUInt32();
                                this.bitField0 |= 8192;
                            } else if (readTag == 125) {
                                this.avgSpeed_ = codedInputStream.readFloat();
                                this.bitField0 |= 16384;
                            } else if (!super.parseUnknownField(codedInputStream, extensionRegistryLite, readTag)) {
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

                @Override
                public Builder mergeFrom(Message message) {
                    if (message instanceof StatsPart) {
                        return mergeFrom((StatsPart) message);
                    }
                    super.mergeFrom(message);
                    return this;
                }

                @Override
                public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                    return super.mergeUnknownFields(unknownFieldSet);
                }

                public Builder setAverageCadence(int i) {
                    this.averageCadence_ = i;
                    this.bitField0 |= 8192;
                    onChanged();
                    return this;
                }

                public Builder setAverageHeartRate(int i) {
                    this.averageHeartRate_ = i;
                    this.bitField0 |= 4096;
                    onChanged();
                    return this;
                }

                public Builder setAvgSpeed(float f) {
                    this.avgSpeed_ = f;
                    this.bitField0 |= 16384;
                    onChanged();
                    return this;
                }

                public Builder setCalories(int i) {
                    this.calories_ = i;
                    this.bitField0 |= 2048;
                    onChanged();
                    return this;
                }

                public Builder setDistance(float f) {
                    this.distance_ = f;
                    this.bitField0 |= 1;
                    onChanged();
                    return this;
                }

                public Builder setElapsedTime(int i) {
                    this.elapsedTime_ = i;
                    this.bitField0 |= 16;
                    onChanged();
                    return this;
                }

                @Override
                public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                    return super.setField(fieldDescriptor, obj);
                }

                public Builder setMaxElevation(float f) {
                    this.maxElevation_ = f;
                    this.bitField0 |= 512;
                    onChanged();
                    return this;
                }

                public Builder setMaxSpeed(float f) {
                    this.maxSpeed_ = f;
                    this.bitField0 |= 256;
                    onChanged();
                    return this;
                }

                public Builder setMinElevation(float f) {
                    this.minElevation_ = f;
                    this.bitField0 |= 1024;
                    onChanged();
                    return this;
                }
            }
        }
    }

    public enum RoutingMode implements ProtocolMessageEnum {
        Straight(1),
        Calculated(2);

        public static final int Calculated_VALUE = 2;
        public static final int Straight_VALUE = 1;
        private static final Internal.EnumLiteMap<RoutingMode> internalValueMap = new Internal.EnumLiteMap<RoutingMode>() {
            @Override
            public RoutingMode findValueByNumber(int i) {
                return RoutingMode.forNumber(i);
            }
        };
        private static final RoutingMode[] VALUES = values();
        private final int value;

        RoutingMode(int value) {
            this.value = value;
        }

        public static RoutingMode forNumber(int i) {
            if (i != 1) {
                if (i != 2) {
                    return null;
                }
                return Calculated;
            }
            return Straight;
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return LibraryLineDataProto.getDescriptor().getEnumTypes().get(1);
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        @Override
        public final int getNumber() {
            return value;
        }

        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(ordinal());
        }
    }

    public enum CoordinateSystem implements ProtocolMessageEnum {
        WGS84(0),
        GCJ02(1);

        public static final int GCJ02_VALUE = 1;
        public static final int WGS84_VALUE = 0;
        private static final Internal.EnumLiteMap<CoordinateSystem> internalValueMap = new Internal.EnumLiteMap<CoordinateSystem>() {
            @Override
            public CoordinateSystem findValueByNumber(int i) {
                return CoordinateSystem.forNumber(i);
            }
        };
        private static final CoordinateSystem[] VALUES = values();
        private final int value;

        CoordinateSystem(int value) {
            this.value = value;
        }

        public static CoordinateSystem forNumber(int i) {
            if (i != 0) {
                if (i != 1) {
                    return null;
                }
                return GCJ02;
            }
            return WGS84;
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return LibraryLineDataProto.getDescriptor().getEnumTypes().get(0);
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        @Override
        public final int getNumber() {
            return value;
        }

        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(ordinal());
        }
    }
}
