/*
 * Maps each account environment to the base URL of one backend. Several environments share a host:
 * for example, Prod and China use the same API and subscriptions URLs, and Dev, Test and ChinaTest
 * use the same web URL. Each `when` is a returned expression with no else branch, so it must cover
 * every enum value. Adding a value to either enum therefore fails compilation until every function
 * here handles it.
 */
package com.garmin.account

/**
 * Prod and China resolve to the same API host, and Test and ChinaTest share the test host.
 */
fun ExploreAccountType.getApiUrl(): String {
    return when (this) {
        ExploreAccountType.Prod, ExploreAccountType.China -> "https://api.appservice.example"
        ExploreAccountType.Dev -> "https://api-dev.appservice.example"
        ExploreAccountType.Test, ExploreAccountType.ChinaTest -> "https://api-test.appservice.example"
    }
}

/**
 * Keyed on GarminAccountType rather than ExploreAccountType, so it has its own six environments,
 * and China gets a separate host here.
 */
fun GarminAccountType.getServicesUrl(): String {
    return when (this) {
        GarminAccountType.Dev -> "https://servicesdev.vendor.example"
        GarminAccountType.Integration -> "https://servicesint.vendor.example"
        GarminAccountType.Test -> "https://servicestest.vendor.example"
        GarminAccountType.Stage -> "https://servicesstg.vendor.example"
        GarminAccountType.Production -> "https://services.vendor.example"
        GarminAccountType.China -> "https://services.vendor-cn.example"
    }
}

/**
 * Only Prod and China get the production web host; every other environment points at the dev web
 * host.
 */
fun ExploreAccountType.getWebUrl(): String {
    return when (this) {
        ExploreAccountType.Prod, ExploreAccountType.China -> "https://www.vendor.example"
        ExploreAccountType.Dev -> "https://www.dev.vendor.example"
        ExploreAccountType.Test -> "https://www.dev.vendor.example"
        ExploreAccountType.ChinaTest -> "https://www.dev.vendor.example"
    }
}

/**
 * Each of the five environments has its own host here, and the China variants use a different
 * domain.
 */
fun ExploreAccountType.getAccountApiUrl(): String {
    return when (this) {
        ExploreAccountType.Prod -> "https://account-api.legacy-accounts.example"
        ExploreAccountType.Dev -> "https://account-api-dev.legacy-accounts.example"
        ExploreAccountType.Test -> "https://account-api-test.legacy-accounts.example"
        ExploreAccountType.China -> "https://explore-account-api.vendor-cn.example"
        ExploreAccountType.ChinaTest -> "https://explore-account-api-staging.vendor-cn.example"
    }
}

/**
 * ChinaTest shares the test SSO host with Test, while China gets its own production SSO host.
 */
fun ExploreAccountType.getSsoUrl(): String {
    return when (this) {
        ExploreAccountType.Prod -> "https://sso.vendor.example"
        ExploreAccountType.Dev -> "https://ssodev.vendor.example"
        ExploreAccountType.Test, ExploreAccountType.ChinaTest -> "https://ssotest.vendor.example"
        ExploreAccountType.China -> "https://sso.vendor-cn.example"
    }
}

/**
 * China uses the production subscriptions host.
 */
fun ExploreAccountType.getSubscriptionsUrl(): String {
    return when (this) {
        ExploreAccountType.Prod, ExploreAccountType.China -> "https://subscriptions.vendor.example"
        ExploreAccountType.Dev -> "https://dev.subscriptions.vendor.example"
        ExploreAccountType.Test, ExploreAccountType.ChinaTest -> "https://test.subscriptions.vendor.example"
    }
}
