package testsupport;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobContainer;

import stubs.backend.BackendServer;

/**
 * The stand-ins the app talks to in tests: one backend per JVM (ApiClient keeps its first base URL),
 * and the Azurite blob service that build/test.sh starts (port from AZURITE_BLOB_PORT, default 10000).
 * Every test class runs in Robolectric's one default sandbox, so these statics are shared.
 */
public final class Services {

    private static BackendServer backend;

    private Services() {
    }

    /**
     * synchronized so two first calls cannot start two servers.
     */
    public static synchronized BackendServer backend() throws Exception {
        if (backend == null) {
            backend = BackendServer.start(0, 0);
            // Set before any app class reads them, as ApiClient keeps the first base URL it sees.
            System.setProperty("welratro.api.url", backend.apiUrl());
            System.setProperty("welratro.socket.url", backend.socketUrl());
            String port = System.getenv().getOrDefault("AZURITE_BLOB_PORT", "10000");
            System.setProperty("welratro.storage", "DefaultEndpointsProtocol=http;AccountName=devstoreaccount1;"
                    + "AccountKey=Eby8vdM02xNOcqFlqUwJPLlmEtlCDXJ1OUzFT50uSRZ6IFsuFq2UVErCz4I6tq/K1SZFPTOtr/KBHBeksoGMGw==;"
                    + "BlobEndpoint=http://127.0.0.1:" + port + "/devstoreaccount1;");
        }
        return backend;
    }

    /** The blob container FileUploader writes to; created when missing. */
    public static CloudBlobContainer container() throws Exception {
        // Makes sure the storage property is set before it is parsed.
        backend();
        CloudBlobContainer container = CloudStorageAccount.parse(System.getProperty("welratro.storage"))
                .createCloudBlobClient().getContainerReference("livestreaming");
        // createIfNotExists lets repeated calls and earlier runs reuse the container.
        container.createIfNotExists();
        return container;
    }
}
