/*
 * Helpers that carry a CoreService inside a Smart message as the coreService protobuf extension.
 * buildSmart and wrapCoreService produce a Smart holding it and unwrapCoreService reads it back.
 * registerExtensions must be applied to the registry used when parsing bytes; otherwise the
 * extension is kept as an unknown field and unwrapCoreService returns null.
 */
package proto.smart;

public abstract class SmartMessages{

  public static com.garmin.proto.generated.GDISmartProto.Smart buildSmart(com.garmin.proto.generated.GDICore.CoreService.Builder builder){
    com.garmin.proto.generated.GDICore.CoreService coreService = builder.build();
    return wrapCoreService(coreService);
  }
	
  public static com.garmin.proto.generated.GDISmartProto.Smart wrapCoreService(com.garmin.proto.generated.GDICore.CoreService coreService){
	com.garmin.proto.generated.GDISmartProto.Smart.Builder smartBuilder = com.garmin.proto.generated.GDISmartProto.Smart.newBuilder();
	SmartMessages.attachCoreService(smartBuilder, coreService);
	return smartBuilder.build();
  }
	
  public static com.garmin.proto.generated.GDICore.CoreService unwrapCoreService(com.garmin.proto.generated.GDISmartProto.Smart smart){
			// Returns null, not an exception, when smart is null or does not carry the extension.
			return smart != null
						&& smart.hasExtension(com.garmin.proto.generated.GDICoreExtension.coreService)
					? smart.getExtension(com.garmin.proto.generated.GDICoreExtension.coreService) : null;
  }
	
  public static void registerExtensions(com.google.protobuf.ExtensionRegistryLite registry)
  {
	com.garmin.proto.generated.GDICoreExtension.registerAllExtensions(registry);
  }

  public static void attachCoreService( com.garmin.proto.generated.GDISmartProto.Smart.Builder smartBuilder, com.garmin.proto.generated.GDICore.CoreService coreService){
    smartBuilder.setExtension(com.garmin.proto.generated.GDICoreExtension.coreService, coreService);
  }
}
