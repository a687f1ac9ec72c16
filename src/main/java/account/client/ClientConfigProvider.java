/*
 * Dagger factory for AccountClientConfig. Every get() builds a new config through createConfig,
 * while getInstance returns one shared provider object kept in the nested Holder class.
 */
package account.client;

import dagger.internal.Factory;
public final class ClientConfigProvider implements Factory<AccountClientConfig> {

    public static ClientConfigProvider getInstance() {
        return ClientConfigProvider.Holder.getInstance();
    }

    public static AccountClientConfig createConfig(){
        return new AccountClientConfig();
    }

    @Override
    public AccountClientConfig get() {
        return createConfig();
    }

    public static abstract class Holder {
        public static final ClientConfigProvider instance = new ClientConfigProvider();

        public static ClientConfigProvider getInstance() {
            return instance;
        }
    }

}
