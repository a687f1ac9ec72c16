// Stand-in for Firebase Remote Config's Kotlin registrar (the artifact is not served): its one member, getComponents, hands
// Firebase only this library's version marker ("fire-rc-ktx"), since the library's own components are
// not here.
package com.google.firebase.remoteconfig;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.util.Collections;
import java.util.List;

public class FirebaseRemoteConfigKtxRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(LibraryVersionComponent.create("fire-rc-ktx", "stand-in"));
    }
}
