package com.garmin.explore.database.inreach.messages.dao;

import app.device.Imei;

import java.util.Map;

import kotlin.coroutines.Continuation;

public interface ImeiKeyedDao {
    Object updateByImei(Imei imei, Map map, Continuation continuation);

    Object deleteByImei(Imei imei, Continuation continuation);

    Object getByImei(Imei imei, Continuation continuation);
}
