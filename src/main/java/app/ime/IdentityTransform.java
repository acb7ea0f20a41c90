/*
 * Returns the same PageContent instance it receives, unchanged.
 */
package app.ime;

public final class IdentityTransform implements ContentTransform {
    @Override
    public final PageContent transform(PageContent pageContent) {
        return pageContent;
    }
}
