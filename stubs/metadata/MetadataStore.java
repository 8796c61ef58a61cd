// Stand-in for Crashlytics' metadata file store (metadata.MetadataStore).
package metadata;

import java.util.Map;

public interface MetadataStore {
    void writeKeys(String sessionId, Map keys, boolean isInternal);
}
