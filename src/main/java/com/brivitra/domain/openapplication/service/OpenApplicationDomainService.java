/*
 * Creates, edits, disables, enables and rekeys open applications through
 * OpenApplicationRepository. Every change to an existing application follows the same order. First
 * existing loads the application and throws when the id is unknown, then one entity method mutates
 * it, then update persists it. Creation instead builds a new entity and calls save.
 */
package com.brivitra.domain.openapplication.service;

import com.brivitra.commons.RandomDigital;
import com.brivitra.domain.application.exception.OpenApplicationException;
import com.brivitra.domain.application.model.OpenApplicationId;
import com.brivitra.domain.openapplication.model.CreateOpenApplication;
import com.brivitra.domain.openapplication.model.OpenApplication;
import com.brivitra.domain.openapplication.model.OpenApplicationRepository;
import com.brivitra.domain.openapplication.model.UpdateOpenApplication;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 开放应用领域服务
 */
@Component
public class OpenApplicationDomainService {

    @Autowired
    private OpenApplicationRepository openApplicationRepository;

    /**
     * 新建应用: 生成 appid 与密钥,启用,排在最后;返回 appid
     */
    public String createOpenApplication(CreateOpenApplication createOpenApplication) {
        // The appid is the prefix op followed by what RandomDigital.randomNumber(16) returns, and
        // it is the only handle the caller gets back.
        String appId = "op" + RandomDigital.randomNumber(16);
        // The serial number is one above the repository's current maximum, so with a highest
        // serial of 7 the new application gets 8.
        OpenApplication openApplication = new OpenApplication(appId, RandomDigital.randomNumberAll(32),
                createOpenApplication.getApplicationName(), createOpenApplication.getApplicationPicture(),
                createOpenApplication.getUrl(), openApplicationRepository.maxSerialNumber() + 1);
        openApplicationRepository.save(openApplication);
        return appId;
    }

    /**
     * An unknown id fails in existing with the not-found error before anything is edited.
     */
    public void editOpenApplication(UpdateOpenApplication updateOpenApplication) {
        OpenApplication openApplication = existing(new OpenApplicationId(updateOpenApplication.getId()));
        openApplication.edit(updateOpenApplication.getApplicationName(), updateOpenApplication.getApplicationPicture(),
                updateOpenApplication.getUrl());
        openApplicationRepository.update(openApplication);
    }

    /**
     * Neither this method nor start checks the current status before changing it.
     */
    public void shutdown(OpenApplicationId openApplicationId) {
        OpenApplication openApplication = existing(openApplicationId);
        openApplication.changeStatus(OpenApplication.Status.DISABLE);
        openApplicationRepository.update(openApplication);
    }

    public void start(OpenApplicationId openApplicationId) {
        OpenApplication openApplication = existing(openApplicationId);
        openApplication.changeStatus(OpenApplication.Status.ENABLE);
        openApplicationRepository.update(openApplication);
    }

    /** 重置密钥,返回新密钥 */
    public String resetKey(OpenApplicationId openApplicationId) {
        OpenApplication openApplication = existing(openApplicationId);
        // The new key comes from the same generator and length as at creation; the returned value
        // is read from the entity after update, so it is the key just persisted.
        openApplication.resetKey(RandomDigital.randomNumberAll(32));
        openApplicationRepository.update(openApplication);
        return openApplication.getKey();
    }

    /**
     * A null from the repository becomes OpenApplicationException with code 200, the same code the
     * tests expect when an application cannot be used.
     */
    private OpenApplication existing(OpenApplicationId openApplicationId) {
        OpenApplication openApplication = openApplicationRepository.fromId(openApplicationId);
        if (openApplication == null) {
            throw new OpenApplicationException("200", "开放应用不存在");
        }
        return openApplication;
    }
}
