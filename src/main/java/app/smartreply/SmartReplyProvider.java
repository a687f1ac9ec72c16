package app.smartreply;

import app.inject.Factory2;
import app.inject.NullChecks;

import smartreply.SmartReply;
import smartreply.SmartReplyAppModule;

public abstract class SmartReplyProvider implements Factory2 {
   public static SmartReply getSmartReply() {
      // The module's provider is checked for null before it is cast and returned.
      return (SmartReply)NullChecks.checkNotNull(SmartReplyAppModule.INSTANCE.getSmartReplyFeatureProvider());
   }
}
