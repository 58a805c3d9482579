/*
 * Handles a merchant user's open-platform applications: creating one, editing its details,
 * regenerating its secret and approving it. Every operation first loads the MerchantUser by the
 * given user id and throws MerchantNotExistsException if none is found. Operations on an existing
 * application then load it and pass it through checkBelongsToMerchant before changing it. Each
 * change is made on the domain object and then written back, with save for a new application and
 * update for an existing one.
 */
package com.brivitra.application.application;

import com.brivitra.application.application.command.ApplicationCreateCommand;
import com.brivitra.application.application.command.ApplicationEditCommand;
import com.brivitra.application.domain.exception.MerchantApplicationNoExitException;
import com.brivitra.application.domain.model.MerchantApplication;
import com.brivitra.application.domain.model.MerchantApplicationId;
import com.brivitra.application.domain.model.MerchantApplicationRepository;
import com.brivitra.commons.RandomDigital;
import com.brivitra.merchant.domain.exception.MerchantNotExistsException;
import com.brivitra.merchant.domain.model.MerchantId;
import com.brivitra.privileges.domain.identityaccess.model.MerchantUser;
import com.brivitra.privileges.domain.identityaccess.model.MerchantUserId;
import com.brivitra.privileges.domain.identityaccess.model.MerchantUserRepository;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class Application {

    @Autowired
    private MerchantUserRepository merchantUsersRepository;

    @Autowired
    private MerchantApplicationRepository merchantApplicationRepository;


    /**
     * 创建开放平台应用
     *
     * @param applicationCreateCommand
     */
    public void create(ApplicationCreateCommand applicationCreateCommand) {
        // The new application's merchant id is taken from this user rather than from the command,
        // so a user can only create applications under their own merchant.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(applicationCreateCommand.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        //生成appid
        String appId = createAppID(merchantUser.getMerchantId().getId());
        // 生成密文
        String appSecret = RandomDigital.randomNumberAll(32);

        MerchantApplication merchantApplication = new MerchantApplication(
                new MerchantId(merchantUser.getMerchantId().getId()),
                appId,
                appSecret,
                applicationCreateCommand.getApplicationName(),
                applicationCreateCommand.getApplicationPicture(),
                MerchantApplication.IsShow.getIsShow(applicationCreateCommand.getIsShow().byteValue()),
                applicationCreateCommand.getFirstUrl());
        merchantApplicationRepository.save(merchantApplication);
    }

    /**
     * 编辑开放平台应用
     *
     * @param applicationEditCommand
     */
    public void edit(ApplicationEditCommand applicationEditCommand) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(applicationEditCommand.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        // Unlike resetAppSecret and audit, this looks the application up by its appid string
        // rather than its numeric id; an unknown appid gives null, which checkBelongsToMerchant
        // turns into MerchantApplicationNoExitException.
        MerchantApplication merchantApplication = merchantApplicationRepository.appId(applicationEditCommand.getAppid());
        checkBelongsToMerchant(merchantApplication, merchantUser);
        merchantApplication.edit(applicationEditCommand.getApplicationName(),
                applicationEditCommand.getApplicationPicture(),
                MerchantApplication.IsShow.getIsShow(applicationEditCommand.getIsShow()),
                applicationEditCommand.getFirstUrl()
        );
        merchantApplicationRepository.update(merchantApplication);
    }

    /**
     * 重置appSecrect
     *
     * @param merchantUserId
     * @param id
     */
    public void resetAppSecret(Long merchantUserId, Long id) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        MerchantApplication merchantApplication = merchantApplicationRepository.fromId(new MerchantApplicationId(id));
        checkBelongsToMerchant(merchantApplication, merchantUser);
        // 生成密文
        String appSecret = RandomDigital.randomNumberAll(32);
        // Only the secret is replaced; the appId stays as it was.
        merchantApplication.appSecret(appSecret);
        merchantApplicationRepository.update(merchantApplication);
    }

    /**
     * 自动审批
     *
     * @param merchantUserId
     * @param id
     */
    public void audit(Long merchantUserId, Long id) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        MerchantApplication merchantApplication = merchantApplicationRepository.fromId(new MerchantApplicationId(id));
        checkBelongsToMerchant(merchantApplication, merchantUser);
        // The state change itself is done by MerchantApplication.audit; this method only adds the
        // ownership check and the update.
        merchantApplication.audit();
        merchantApplicationRepository.update(merchantApplication);
    }

    /**
     * Builds an appId from the literal prefix hf, then the value RandomDigital derives from the
     * merchant id, then a random part of length 4. It retries with a new random part until the
     * repository finds no application with that appId. The merchant part is computed once, so only
     * the suffix changes between tries, and there is no limit on attempts.
     */
    private String createAppID(Long merchantId) {
        String appID = null;
        String merchantNum = RandomDigital.getMerchantRandomNum(merchantId);
        MerchantApplication merchantApplication;
        do {
            appID = "hf" + merchantNum + RandomDigital.randomNumber(4);
            merchantApplication = merchantApplicationRepository.appId(appID);
        } while (merchantApplication != null);
        return appID;
    }

    /**
     * A missing application, one with no merchant id, and one owned by another merchant all raise
     * the same exception, so a caller cannot tell them apart. The ids are compared with
     * Objects.equals.
     */
    private void checkBelongsToMerchant(MerchantApplication merchantApplication, MerchantUser merchantUser) {
        if (merchantApplication == null || merchantApplication.getMerchantId() == null
                || !Objects.equals(merchantApplication.getMerchantId().getId(), merchantUser.getMerchantId().getId())) {
            throw new MerchantApplicationNoExitException();
        }
    }
}
