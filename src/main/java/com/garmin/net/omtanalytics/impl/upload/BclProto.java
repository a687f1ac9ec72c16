package com.garmin.net.omtanalytics.impl.upload;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public abstract class BclProto {
  public static Descriptors.FileDescriptor getFileDescriptor() {
    return fileDescriptor;
  }

  public static Descriptors.FileDescriptor fileDescriptor;
  static {
    // Serialized descriptor of bcl.proto
    String[] descriptorData = {
      "\n\tbcl.proto\u0012\u0003bcl\"B\n\bDateTime\u0012\r\n\u0005value\u0018\u0001 \u0001(\u0012\u0012'\n\u0005scale\u0018\u0002 \u0001(\u000e2\u0012.bcl.TimeSpanScale:\u0004DAYS*g\n\rTimeSpanScale\u0012\b\n\u0004DAYS\u0010\0\u0012\t\n\u0005HOURS\u0010\u0001\u0012\u000b\n\u0007MINUTES\u0010\u0002\u0012\u000b\n\u0007SECONDS\u0010\u0003\u0012\u0010\n\fMILLISECONDS\u0010\u0004\u0012\t\n\u0005TICKS\u0010\u0005\u0012\n\n\u0006MINMAX\u0010\u000fB3\n'com.garmin.net.omtanalytics.impl.uploadB\bBclProto"
    };
    fileDescriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
      descriptorData,
      new Descriptors.FileDescriptor[] {
      }
    );
  }

  public static final Descriptors.Descriptor dateTimeDescriptor;
  public static final GeneratedMessageV3.FieldAccessorTable
    dateTimeFieldAccessorTable;
  static {
    dateTimeDescriptor =
      getFileDescriptor().getMessageTypes().get(0);
    dateTimeFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
      dateTimeDescriptor,
      new String[] { "Value", "Scale", });
  }

  public static Descriptors.Descriptor getDateTimeDescriptor() {
    return dateTimeDescriptor;
  }

  public static GeneratedMessageV3.FieldAccessorTable getDateTimeFieldAccessorTable() {
    return dateTimeFieldAccessorTable;
  }

  public enum TimeSpanScale
      implements ProtocolMessageEnum {

    DAYS(0),
    HOURS(1),
    MINUTES(2),
    SECONDS(3),
    MILLISECONDS(4),
    TICKS(5),
    MINMAX(15);
  
    public static final int DAYS_VALUE = 0;
    public static final int HOURS_VALUE = 1;
    public static final int MINUTES_VALUE = 2;
    public static final int SECONDS_VALUE = 3;
    public static final int MILLISECONDS_VALUE = 4;
    public static final int TICKS_VALUE = 5;
    public static final int MINMAX_VALUE = 15;
  
    public final int getNumber() {
      return value;
    }
  
    public static TimeSpanScale forNumber(int value) {
      switch (value) {
        case 0: return DAYS;
        case 1: return HOURS;
        case 2: return MINUTES;
        case 3: return SECONDS;
        case 4: return MILLISECONDS;
        case 5: return TICKS;
        case 15: return MINMAX;
        default: return null;
      }
    }
  
    private static final Internal.EnumLiteMap<
        TimeSpanScale> internalValueMap = new Internal.EnumLiteMap<TimeSpanScale>() {
  
          public TimeSpanScale findValueByNumber(int number) {
  
            return TimeSpanScale.forNumber(number);
          }
        };
  
    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
      return getDescriptor().getValues().get(ordinal());
    }
  
    public final Descriptors.EnumDescriptor getDescriptorForType() {
      return getDescriptor();
    }
  
    public static final Descriptors.EnumDescriptor getDescriptor() {
      return BclProto.getFileDescriptor().getEnumTypes().get(0);
    }
  
    public static TimeSpanScale valueOf(int value) {
      return forNumber(value);
    }
  
    private static final TimeSpanScale[] VALUES =
      values();
  
    public static TimeSpanScale[] allValues() {
      return new TimeSpanScale[] {
        TimeSpanScale.DAYS,
        TimeSpanScale.HOURS,
        TimeSpanScale.MINUTES,
        TimeSpanScale.SECONDS,
        TimeSpanScale.MILLISECONDS,
        TimeSpanScale.TICKS,
        TimeSpanScale.MINMAX,
      };
    }
  
    private final int value;
  
    private TimeSpanScale(int value) {
      this.value = value;
    
    }
  }

  public static final class DateTime
        extends
          GeneratedMessageV3
        implements
        MessageOrBuilder {
    private static final long serialVersionUID = 0L;
  
    public DateTime(GeneratedMessageV3.Builder builder) {
      super(builder);
    
    }
  
    private DateTime() {
      scale_ = 0;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return unknownFields;
    }

    public DateTime(
      CodedInputStream stream,
      ExtensionRegistryLite lite)
      throws InvalidProtocolBufferException {
      this();
      if (lite == null) {
        throw new NullPointerException();
      }
      UnknownFieldSet.Builder builder =
        UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while(!done) {
          final int tag = stream.readTag();
          switch(tag) {
          case 0:
            done = true;
            break;
          
          case 8: {
            bitField0_ |= 0x00000001;
            value_ = stream.readSInt64();
            break;
          }
          case 16: {
            int rawValue = stream.readEnum();
            TimeSpanScale value = TimeSpanScale
              .valueOf(rawValue);
            if (value == null) {
              builder.mergeVarintField(2, rawValue);
            } else {
              bitField0_ |= 0x00000002;
              scale_ = rawValue;
            }
            break;
          }
          default: {
            if (!parseUnknownField(
                  stream, builder, lite, tag)) {
              done = true;
            }
          }
          }
        }
      }
      catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      }
      catch(IOException e) {
        throw new InvalidProtocolBufferException(e)
            .setUnfinishedMessage(this);
      }
      finally {
        this.unknownFields = builder.build();
        makeExtensionsImmutable();
      }
    }
  
    public static final Descriptors.Descriptor
        getDescriptor() {
      return BclProto.getDateTimeDescriptor();
    }
  
    @Override
    public
      GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return BclProto
          .getDateTimeFieldAccessorTable()
          .ensureFieldAccessorsInitialized(
            DateTime.class, Builder.class);
    }
  
    private int bitField0_;
    private long value_;
    public boolean hasValue() {
      return ((bitField0_ & 0x00000001)!=0);
    }
  
    public long getValue() {
      return value_;
    }
  
    private int scale_;
    public boolean hasScale() {
      return ((bitField0_ & 0x00000002)!=0);
    }
  
    public TimeSpanScale getScale() {
      TimeSpanScale model = TimeSpanScale
        .valueOf(scale_);
      return model == null
        ? TimeSpanScale.DAYS : model;
    }
  
    private byte memoizedIsInitialized = -1;
  
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      }
      if (isInitialized == 0) {
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
  
    @Override
    public void writeTo(CodedOutputStream stream)
        throws IOException {
      if (((bitField0_ & 0x00000001)!=0)) {
        stream.writeSInt64(1, value_);
      }
      if (((bitField0_ & 0x00000002)!=0)) {
        stream.writeEnum(2, scale_);
      }
      unknownFields.writeTo(stream);
    }
  
    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size == -1) {
        size = 0;
        if (((bitField0_ & 0x00000001)!=0)) {
          size += CodedOutputStream
            .computeSInt64Size(1, value_);
        }
        if (((bitField0_ & 0x00000002)!=0)) {
          size += CodedOutputStream
            .computeEnumSize(2, scale_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
      }
      return size;
    }
  
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof DateTime)) {
        return super.equals(obj);
      }
      DateTime other = (DateTime) obj;
  
      boolean result = true;
      result = result && (hasValue()
          == other.hasValue());
      if (hasValue()) {
        result = result && (getValue()
          == other.getValue());
      }
      result = result && (hasScale()
          == other.hasScale());
      if (hasScale()) {
        result = result
          && scale_ == other.scale_;
      }
      result = result && unknownFields.equals(
          other.unknownFields);
      return result;
    }
  
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor()
          .hashCode();
      if (hasValue()) {
        hash = (37 * hash) + 1;
        hash = (53 * hash)
          + Internal.hashLong(
              getValue());
      }
      if (hasScale()) {
        hash = (37 * hash) + 2;
        hash = (53 * hash) + scale_;
      }
      hash = (29 * hash)
          + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }
  
  
    @Override
    public Parser<DateTime> getParserForType() {
      return PARSER;
    }
  
    @Override
    public DateTime newInstance(
      UnusedPrivateParameter ignored) {
      return new DateTime();
    }
  
    
    @Override
    public Builder newBuilderForType() {
      return newBuilder();
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(DateTime prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFromDateTime(prototype);
    }
    
    @Override
    public Builder newBuilderForType(
      BuilderParent parent) {
      return new Builder(parent);
    }
  
    public static DateTime getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    
    @Override
    public DateTime getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }
  
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
        ? new Builder()
        : new Builder().mergeFromDateTime(this);
    }
  
  
    
    public static final class Builder
          extends
          GeneratedMessageV3.Builder<Builder>
          implements 
          MessageOrBuilder {
    
      @Override
      public Descriptors.Descriptor getDescriptorForType() {
        return BclProto.getDateTimeDescriptor();
      }
    
      @Override
      public
        GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return BclProto
            .getDateTimeFieldAccessorTable()
            .ensureFieldAccessorsInitialized(
              DateTime.class, Builder.class);
      }
    
      public Builder() {
        maybeForceBuilderInitialization();
      }
      
      public Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
    
      private void maybeForceBuilderInitialization() {
      
      }

      @Override
      public Builder clear() {
        super.clear();
        value_ = 0L;
        scale_ = 0;
        bitField0_ =
          (bitField0_ & ~0x00000001);
        bitField0_ =
          (bitField0_ & ~0x00000002);
        return this;
      }
    
      @Override
      public DateTime getDefaultInstanceForType() {
        return DateTime.getDefaultInstance();
      }
    
      @Override
      public DateTime build() {
        DateTime result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
    
      @Override
      public DateTime buildPartial() {
        DateTime result = new DateTime(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001)!=0)) {
          DateTime.setValue(result, value_);
          to_bitField0_
            = to_bitField0_
              | 0x00000001;
        }
        if (((from_bitField0_ & 0x00000002)!=0)) {
          to_bitField0_
            = to_bitField0_
              | 0x00000002;
        }
        DateTime.setScale(result, scale_);
        DateTime.setBitField0(result, to_bitField0_);
        onBuilt();
        return result;
      }
    
      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(
            field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof DateTime) {
          return mergeFromDateTime(
              (DateTime)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
  
      public Builder mergeFromDateTime(DateTime other) {
        if (other == DateTime.getDefaultInstance()) {
          return this;
        }
        if (other.hasValue()) {
          setValue(other.getValue());
        }
        if (other.hasScale()) {
          setScale(other.getScale());
        }
        this.mergeUnknownFields(DateTime.getUnknownFieldSet(
              other));
        onChanged();
        return this;
      }
  
  
      @Override
      public final boolean isInitialized() {
        return true;
      }
  
      @Override
      public Builder mergeFrom(
          CodedInputStream stream,
          ExtensionRegistryLite lite)
          throws IOException {
        DateTime parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(
              stream, lite);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (DateTime)
            e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFromDateTime(parsedMessage);
          }
        }
        return this;
      }

      @Override
      public final Builder mergeUnknownFields(
          UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }

      @Override
      public final Builder setUnknownFields(
          UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }
  
      public int bitField0_;
      public long value_ ;
  
      public Builder setValue(long value) {
        bitField0_ |= 0x00000001;
        value_ = value;
        onChanged();
        return this;
      }
  
      public int scale_ = 0;
  
      public Builder setScale(TimeSpanScale value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        scale_ = value.getNumber();
        onChanged();
        return this;
      }
    }
  
    @Deprecated
    public static final Parser<DateTime>
      PARSER = new AbstractParser<DateTime>() {
      @Override
      public DateTime parsePartialFrom(
        CodedInputStream stream,
        ExtensionRegistryLite lite)
        throws InvalidProtocolBufferException {
        return new DateTime(stream, lite);
      }
    };
  
    public static Parser<DateTime> parser() {
      return PARSER;
    }
  
    public static final DateTime DEFAULT_INSTANCE
      = new DateTime();
  
    public static int setScale(DateTime ref, int value) {
      ref.scale_ = value;
      return value;
    }
  
    public static long setValue(DateTime ref, long value) {
      ref.value_ = value;
      return value;
    }
  
    public static int setBitField0(DateTime ref, int value) {
      ref.bitField0_ = value;
      return value;
    }
  
    public static UnknownFieldSet getUnknownFieldSet(DateTime ref) {
      return ref.unknownFields;
    }
  }
}
