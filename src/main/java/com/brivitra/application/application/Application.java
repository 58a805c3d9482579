/*
 * Application-layer service for a merchant user's open-platform applications. Each public method
 * first loads the merchant user by id and throws MerchantNotExistsException if it is absent, then
 * builds or loads a MerchantApplication, changes it and saves or updates it through
 * MerchantApplicationRepository. Edit, secret reset and audit all go through
 * checkBelongsToMerchant, so a user can only change applications whose merchant id equals the
 * user's own. New applications get an appid from createAppID, which keeps drawing candidates until
 * none is already stored.
 */
package com.brivitra.application.application;

import com.brivitra.application.application.command.ApplicationCreateCommand;
import com.brivitra.application.application.command.ApplicationEditCommand;
import com.brivitra.commons.RandomDigital;
import com.brivitra.domain.application.exception.MerchantApplicationNoExitException;
import com.brivitra.domain.application.model.MerchantApplication;
import com.brivitra.domain.application.model.MerchantApplicationId;
import com.brivitra.domain.application.model.MerchantApplicationRepository;
import com.brivitra.domain.identityaccess.model.MerchantUser;
import com.brivitra.domain.identityaccess.model.MerchantUserId;
import com.brivitra.domain.identityaccess.model.MerchantUserRepository;
import com.brivitra.domain.merchant.exception.MerchantNotExistsException;
import com.brivitra.domain.merchant.model.MerchantId;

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
     * 开放平台创建
     *
     * @param applicationCreateCommand 创建条件
     */
    public void create(ApplicationCreateCommand applicationCreateCommand) {
        //验证后台用户信息
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(applicationCreateCommand.getMerchantUserId()));
        // A missing user stops creation before any appid is generated or any row is written.
        if(merchantUser == null){
            throw new MerchantNotExistsException();
        }
        //创建适配开放平台的appid
        String appId = createAppID(merchantUser.getMerchantId().getId());
        //生成openAppSecret
        String appSecret = RandomDigital.randomNumberAll(32);
        //创建对象
        MerchantApplication merchantApplication = new MerchantApplication(
                new MerchantId(merchantUser.getMerchantId().getId()),appId
                ,appSecret,applicationCreateCommand.getApplicationName()
                ,applicationCreateCommand.getApplicationPicture()
                ,MerchantApplication.IsShow.getIsShow(applicationCreateCommand.getIsShow())
                ,applicationCreateCommand.getFirstUrl());
        // The new application is stored with the merchant id copied from the user, never with one
        // taken from the command.
        merchantApplicationRepository.save(merchantApplication);
    }

    /**
     * 应用适配编辑
     *
     * @param applicationEditCommand 应用适配编辑
     */
    public void edit(ApplicationEditCommand applicationEditCommand){
        //验证后台用户信息
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(applicationEditCommand.getMerchantUserId()));
        if(merchantUser == null){
            throw new MerchantNotExistsException();
        }
        //根据appid获取对象
        MerchantApplication merchantApplication = merchantApplicationRepository.appId(applicationEditCommand.getAppid());
        // Edit looks the application up by appid rather than by numeric id, and the ownership
        // check also covers an appid that matches nothing by throwing
        // MerchantApplicationNoExitException.
        checkBelongsToMerchant(merchantApplication, merchantUser);
        //编辑
        merchantApplication.edit(applicationEditCommand.getApplicationName()
                ,applicationEditCommand.getApplicationPicture(),
                MerchantApplication.IsShow.getIsShow(applicationEditCommand.getIsShow())
                ,applicationEditCommand.getFirstUrl());
        //更新
        merchantApplicationRepository.update(merchantApplication);
    }

    /**
     * 应用密钥重置
     */
    public void resetAppSecret(Long merchantUserId,Long id){
        //验证后台用户信息
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
        if(merchantUser == null){
            throw new MerchantNotExistsException();
        }
        //查询应用
        MerchantApplication merchantApplication = merchantApplicationRepository.fromId(new MerchantApplicationId(id));
        checkBelongsToMerchant(merchantApplication, merchantUser);
        //创建密钥
        String appSecret = RandomDigital.randomNumberAll(32);
        //设置秘钥
        merchantApplication.appSecret(appSecret);
        // A fresh secret is drawn with the same call that create uses, and the update overwrites
        // the stored one.
        merchantApplicationRepository.update(merchantApplication);
    }

    /**
     * 申请提交审核
     */
    public void audit(Long merchantUserId,Long id){
        //验证后台用户信息
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
        if(merchantUser == null){
            throw new MerchantNotExistsException();
        }
        //查询应用
        MerchantApplication merchantApplication = merchantApplicationRepository.fromId(new MerchantApplicationId(id));
        // The application reaches the state set by audit only after the ownership check, so an id
        // belonging to another merchant fails with MerchantApplicationNoExitException.
        checkBelongsToMerchant(merchantApplication, merchantUser);
        //设置为待审核
        merchantApplication.audit();
        //更新
        merchantApplicationRepository.update(merchantApplication);
    }

    /**
     * 使用商户id生成appid
     *
     * @param merchantId 商户编号
     *
     * @return  返回合法的appid
     */
    private String createAppID(Long merchantId){
        //中间变量
        String appID = null;
        //生成商户id随机数
        String merchantNum = RandomDigital.getMerchantRandomNum(merchantId);
        // Each candidate is the literal "hf", then the merchant part computed once before the
        // loop, then a new random suffix for each pass. The loop ends only when the lookup by
        // appid returns null. For example, if the first candidate is already stored, a second
        // suffix is drawn and checked the same way.
        MerchantApplication merchantApplication;
        do {
            //拼接4位随机数
            appID = "hf" + merchantNum + RandomDigital.randomNumber(4);
            //从数据库中查询appid
            merchantApplication = merchantApplicationRepository.appId(appID);
        }
        while (merchantApplication != null);
        return appID;
    }

    /**
     * Throws MerchantApplicationNoExitException in three cases: there is no application, the
     * application has no merchant id, or its merchant id differs from the user's. Objects.equals
     * keeps a null inner id value from throwing.
     */
    private void checkBelongsToMerchant(MerchantApplication merchantApplication, MerchantUser merchantUser) {
        if (merchantApplication == null || merchantApplication.getMerchantId() == null
                || !Objects.equals(merchantApplication.getMerchantId().getId(), merchantUser.getMerchantId().getId())) {
            throw new MerchantApplicationNoExitException();
        }
    }

}
