/*
 * Checks configuration items against their type descriptor's rules and reports failures as a
 * ValidationsFailedException, which the HttpResponseCodeResult annotation ties to status 400.
 * validate only asks the descriptor for messages. validateCi throws for a single failing item,
 * while validateCis checks every item in a list, records each item's messages or exception on the
 * item and throws once at the end. Failure messages are added to the item's own message list, so
 * the items carried by the exception hold their reasons.
 */
package com.torrotro.deployit.service.validation;

import com.torrotro.deployit.engine.spi.exception.DeployitException;
import com.torrotro.deployit.engine.spi.exception.HttpResponseCodeResult;
import com.torrotro.deployit.plugin.api.udm.ConfigurationItem;
import com.torrotro.deployit.plugin.api.validation.ValidationMessage;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class Validator {

    private static final Logger logger = LoggerFactory.getLogger(Validator.class);

    @HttpResponseCodeResult(statusCode = 400)
    public static class ValidationsFailedException extends DeployitException {
        public ValidationsFailedException(List<ConfigurationItem> cis) {
            super(cis);
        }

        public ValidationsFailedException(ConfigurationItem ci) {
            super(ci);
        }
    }

    public static class ValidatedCis {
        private List<ConfigurationItem> cis;

        public ValidatedCis(List<ConfigurationItem> cis) {
            this.cis = cis;
        }

        public List<ConfigurationItem> getCis() {
            return cis;
        }
    }

    public List<ValidationMessage> validate(ConfigurationItem ci, ConfigurationItem... cisInContext) {
        // A call of validate(ci) with no extra items lands here with an empty list.
        return validate(ci, Arrays.asList(cisInContext));
    }

    public List<ValidationMessage> validate(ConfigurationItem ci, List<ConfigurationItem> cisInContext) {
        // Validation is not contextual: cisInContext is not used
        return ci.getType().getDescriptor().validate(ci);
    }

    public void validateCi(ConfigurationItem ci) throws ValidationsFailedException {
        List<ValidationMessage> validationMessages = validate(ci);
        if (!validationMessages.isEmpty()) {
            // Messages are stored on the item before throwing, so the item inside the exception
            // carries them.
            ci.get$validationMessages().addAll(validationMessages);
            throw new ValidationsFailedException(ci);
        }
    }


    public void validateCis(List<ConfigurationItem> cis) {
        boolean allValidated = true;
        for (ConfigurationItem ci : cis) {
            try {

                List<ValidationMessage> validationMessages = validate(ci);

                if (!validationMessages.isEmpty()) {
                    logger.error("Validation failed for [{}], messages are:\n{}", ci.getId(), validationMessages.stream()
                        .map(ValidationMessage::toString)
                        .collect(Collectors.joining("\n")));
                    ci.get$validationMessages().addAll(validationMessages);
                    allValidated = false;

                }
            } catch (Exception e) {
                ci.get$validationMessages().add(new ValidationMessage(ci.getId(), "", e.getMessage()));
                allValidated = false;
            }

        }

        // One exception covers the whole list, including the items that passed.
        if (!allValidated) {
            throw new ValidationsFailedException(cis);
        }
    }


    public List<ValidationMessage> validateInputHint(ConfigurationItem configurationItem) {
        return configurationItem.getType().getDescriptor().validateInputHint(configurationItem);
    }

}
