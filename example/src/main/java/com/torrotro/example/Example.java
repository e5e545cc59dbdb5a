/*
 * Sets up the global state the engine code relies on, then runs one file through scanning,
 * placeholder filling and a system start. Scannit must be booted before newInstance looks up
 * post-constructors. Each placeholder name found in the file becomes a key of the deployed
 * artifact's map, valued from the environment's merged dictionary, and the derived file is then
 * read through the deployed item.
 */
package com.torrotro.example;

import com.torrotro.deployit.ServerState;
import com.torrotro.deployit.checksum.DefaultChecksumAlgorithmProviderFactory;
import com.torrotro.deployit.engine.spi.event.SystemStartedEvent;
import com.torrotro.deployit.event.EventBusHolder;
import com.torrotro.deployit.io.ArtifactFileUtils;
import com.torrotro.deployit.plugin.api.reflect.Type;
import com.torrotro.deployit.plugin.api.udm.Dictionary;
import com.torrotro.deployit.plugin.api.udm.Environment;
import com.torrotro.deployit.plugin.api.udm.IDictionary;
import com.torrotro.deployit.plugin.api.udm.artifact.DeployedArtifact;
import com.torrotro.deployit.plugin.api.udm.artifact.FileArtifact;
import com.torrotro.deployit.security.SecretKeyHolder;
import com.torrotro.deployit.service.replacement.ConsolidatedDictionary;
import com.torrotro.deployit.service.replacement.Dictionaries;
import com.torrotro.overthere.local.LocalFile;
import com.torrotro.xldeploy.packager.placeholders.SourceArtifactScanner;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.crypto.KeyGenerator;

import nl.javadude.scannit.Configuration;
import nl.javadude.scannit.Scannit;
import nl.javadude.scannit.scanner.SubTypeScanner;
import nl.javadude.scannit.scanner.TypeAnnotationScanner;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Does the caller's part once: scans the text file named as the argument, fills its placeholders
 * from an environment's dictionary into a derived file, and starts the server state.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // Indexes type annotations and subtypes under com.torrotro; newInstance below reads the
        // Process annotations from this index.
        Scannit.boot(Configuration.config().with(new TypeAnnotationScanner(), new SubTypeScanner()).scan("com.torrotro"));
        // A key generated for this run only.
        SecretKeyHolder.init(KeyGenerator.getInstance("AES").generateKey());
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("com.torrotro.deployit")) {
            FileArtifact artifact = new FileArtifact();
            artifact.setId("Applications/example/1.0/file");
            // The first argument is required; with none, args[0] throws
            // ArrayIndexOutOfBoundsException.
            artifact.setFile(LocalFile.valueOf(new File(args[0])));
            // The checksum and placeholders printed next are read from the artifact after this
            // call.
            ArtifactFileUtils.handleArtifact(new SourceArtifactScanner(), artifact, DefaultChecksumAlgorithmProviderFactory.defaultComparisonAlgorithm());
            System.out.println("Scanned " + args[0] + ": checksum " + artifact.getChecksum() + ", placeholders " + artifact.getPlaceholders());

            Dictionary dictionary = new Dictionary();
            dictionary.setId("Environments/dictionary");
            dictionary.setEntries(Map.of("host", "db1"));
            Environment environment = new Environment();
            environment.setId("Environments/test");
            environment.setDictionaries(List.<IDictionary>of(dictionary));
            // One lookup over all of the environment's dictionaries; here it holds only host.
            ConsolidatedDictionary consolidated = Dictionaries.of(environment).consolidate();

            // Type.valueOf registers DeployedArtifact under udm.DeployedArtifact, and newInstance
            // creates it with this id and runs the post-constructors of that type and of its CI
            // supertypes.
            DeployedArtifact deployed = Type.valueOf(DeployedArtifact.class).getDescriptor().newInstance("Infrastructure/host/file");
            deployed.setSourceArtifact(artifact);
            // Only names the scanner found are filled in; the dictionary's host entry is used only
            // if host is among them.
            for (String name : artifact.getPlaceholders()) {
                deployed.getPlaceholders().put(name, consolidated.get(name));
            }
            System.out.println("Derived file " + deployed.getFile().getPath() + ":");
            try (InputStream in = deployed.getFile().getInputStream()) {
                System.out.print(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }

            // The mode printed next is read after this event has been published.
            EventBusHolder.publish(new SystemStartedEvent());
            System.out.println("Server state: " + ServerState.getInstance().getCurrentMode());
        }
    }
}
