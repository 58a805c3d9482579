/*
 * Turns a click on an application into the page to open: it loads the open application whose id
 * the click command carries and returns a CodeCommand whose firstUrl is that application's url,
 * failing with OtherException when there is none.
 */
package com.brivitra.application.application;

import com.brivitra.application.application.command.ClickApplicationCommand;
import com.brivitra.application.application.command.CodeCommand;
import com.brivitra.domain.application.exception.OtherException;
import com.brivitra.domain.application.model.OpenApplicationId;
import com.brivitra.domain.identityaccess.model.MerchantUserRepository;
import com.brivitra.domain.identityaccess.model.StoreUserRepository;
import com.brivitra.domain.merchant.model.MerchantRepository;
import com.brivitra.domain.openapplication.model.OpenApplication;
import com.brivitra.domain.openapplication.model.OpenApplicationRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 扩展应用
 *
 */

@Component
public class ExtendAppApplication {

    @Autowired
    private MerchantUserRepository merchantUserRepository;

    @Autowired
    private OpenApplicationRepository openApplicationRepository;

    @Autowired
    private MerchantRepository merchantRepository;

    @Autowired
    private StoreUserRepository storeUserRepository;

    /**
     * 点击单个应用
     * @param clickApplicationCommand
     */
    public CodeCommand sendCodeAndUrl(ClickApplicationCommand clickApplicationCommand) {

        // The command's raw id is wrapped in OpenApplicationId because the repository looks
        // applications up by that type.
        OpenApplication openApplication = openApplicationRepository
                .fromId(new OpenApplicationId(clickApplicationCommand.getId()));
        CodeCommand codeCommand = new CodeCommand();
        // A missing application and one with no url end in the same error, so callers never get a
        // CodeCommand with a null firstUrl.
        if (openApplication==null||openApplication.getUrl() == null) {
            throw new OtherException(null, "重定向地址不存在");
        } else {
            codeCommand.setFirstUrl(openApplication.getUrl());
        }
        return  codeCommand;
    }
}
