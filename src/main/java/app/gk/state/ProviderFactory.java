/*
 * Supplies a value chosen by index when invoked: index 0 returns repository.setSignedIn(), and
 * every other index, negatives included, returns field c of getPlatformConfig.h().
 */
package app.gk.state;

import a6.a_2;

public final class ProviderFactory implements a_2 {
    public final int index;
    public final AccountViewModel repository;

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return this.repository.setSignedIn();
            default:
                return this.repository.getPlatformConfig.h().c;
        }
    }

    public ProviderFactory(AccountViewModel repository, int i) {
        this.index = i;
        this.repository = repository;
    }
}
