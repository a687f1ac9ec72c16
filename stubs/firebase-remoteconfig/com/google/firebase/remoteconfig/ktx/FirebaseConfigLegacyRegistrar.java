// Stand-in for firebase-config-ktx's registrar (the artifact is not served): its one member, getComponents, hands
// Firebase only this library's version marker ("fire-cfg-ktx"), since the library's own components are
// not here.
package com.google.firebase.remoteconfig.ktx;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.util.Collections;
import java.util.List;

public class FirebaseConfigLegacyRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(LibraryVersionComponent.create("fire-cfg-ktx", "stand-in"));
    }
}
