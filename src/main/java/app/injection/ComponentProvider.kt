package app.injection

/**
 * Implemented by the application, so that feature modules reach the application's component.
 */
interface ComponentProvider {
    val component: AppComponent
}
