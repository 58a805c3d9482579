/*
 * Read-side service for merchant applications and for resolving an API caller's credentials. The
 * list and detail queries first resolve the merchant user to its merchant, so results only cover
 * that merchant's applications. Credential resolution has two modes chosen by whether an org id is
 * given: merchant mode checks a merchant application's review status, while org mode checks
 * optional merchant numbers and then an open application under that org. Both modes end in the
 * same private step that attaches a merchant user and store when an openid is given.
 */
package com.brivitra.application.query;

import com.alibaba.fastjson.JSON;
import com.brivitra.domain.application.exception.OpenApplicationException;
import com.brivitra.domain.application.model.MerchantApplication;
import com.brivitra.domain.application.model.MerchantApplicationId;
import com.brivitra.domain.application.model.MerchantApplicationRepository;
import com.brivitra.application.query.condition.ApplicationListCondition;
import com.brivitra.application.query.condition.OpenApplicationUserInfoCondition;
import com.brivitra.application.query.dal.mapper.ApplicationDalMapper;
import com.brivitra.application.query.dto.ApplicationInfoDTO;
import com.brivitra.application.query.dto.ApplicationListDTO;
import com.brivitra.application.query.dto.OpenApplicationUserInfoDTO;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.domain.merchant.exception.MerchantNotExistsException;
import com.brivitra.partner.platform.model.InOpenApplication;
import com.brivitra.domain.identityaccess.model.MerchantUser;
import com.brivitra.domain.identityaccess.model.MerchantUserId;
import com.brivitra.domain.identityaccess.model.MerchantUserRepository;
import com.brivitra.domain.upload.service.UploadFileService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 商户应用查询服务类
 */
@Component
public class ApplicationQuery {

    private static final Logger log = LoggerFactory.getLogger(ApplicationQuery.class);
    @Autowired
    private MerchantApplicationRepository merchantApplicationRepository;
    @Autowired
    private MerchantUserRepository merchantUsersRepository;
    @Autowired
    private ApplicationDalMapper applicationDalMapper;
    @Autowired
    private UploadFileService uploadFileService;

    /**
     * Plain pass-through to the repository, adding no ownership or status check.
     */
    public MerchantApplication fromAppId(String appId) {
        return merchantApplicationRepository.fromAppId(appId);
    }

    public MerchantApplication fromAppIdAndAppSecret(String appId, String appSecret) {
        return merchantApplicationRepository.fromAppIdAndAppSecret(appId, appSecret);
    }

    /**
     * 商户应用管理 - 列表
     */
    public PagingResult<ApplicationListDTO> applicationSearch(ApplicationListCondition applicationListCondition) {

        // An unknown merchant user stops the search before any count or page query runs.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(applicationListCondition.getMerchantUserId()));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        // Writes the merchant id back into the caller's condition object, so the mapper's count
        // and page queries filter by that merchant.
        applicationListCondition.setMerchantId(merchantUser.getMerchantId().getId());
        PagingResult<ApplicationListDTO> pagingResult = new PagingResult<>();
        // The count runs first and the page query only runs when it finds rows, so an empty result
        // costs one query.
        int totalCount = applicationDalMapper.applicationSearchCount(applicationListCondition);
        if (totalCount > 0) {
            pagingResult.setTotal(totalCount);
            List<ApplicationListDTO> applicationListDTOS = applicationDalMapper.applicationSearch(applicationListCondition);
            pagingResult.setItems(applicationListDTOS);
        } else {
            // The empty branch gives an empty list rather than null, and total stays at its
            // default of 0.
            List<ApplicationListDTO> applicationListDTOS = new ArrayList<>();
            pagingResult.setItems(applicationListDTOS);
        }
        return pagingResult;
    }

    /**
     * 商户应用管理 - 详情
     *
     * @param merchantUserId 商户用户id
     * @param id             商户应用id
     */
    public ApplicationInfoDTO details(Long merchantUserId, Long id) {

        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        ApplicationInfoDTO applicationInfoDTO = new ApplicationInfoDTO();
        MerchantApplication merchantApplication = merchantApplicationRepository.fromId(new MerchantApplicationId(id));
        // Returns null both when the id is unknown and when the application belongs to another
        // merchant, so callers cannot tell the two apart.
        if (merchantApplication == null || !Objects.equals(merchantApplication.getMerchantId().getId(), merchantUser.getMerchantId().getId())) {
            return null;
        }
        // Copies only properties with matching names and assignable types, so the enum status and
        // isShow are skipped here and set as bytes below.
        BeanUtils.copyProperties(merchantApplication, applicationInfoDTO);
        // For example, an application in review PENDING is returned with status 1.
        applicationInfoDTO.setStatus(merchantApplication.getStatus().value);
        applicationInfoDTO.setIsShow(merchantApplication.getIsShow().value);

        // The stored picture reference is turned into a download URL only when present and
        // non-empty; otherwise it is returned unchanged.
        if (applicationInfoDTO.getApplicationPicture() != null && !"".equals(applicationInfoDTO.getApplicationPicture())) {
            applicationInfoDTO.setApplicationPicture(uploadFileService.getDownloadUrl(applicationInfoDTO.getApplicationPicture()));
        }
        return applicationInfoDTO;

    }

    /**
     * 根据appid获取商户appsecret以及商户用户id
     */
    public OpenApplicationUserInfoDTO fromOpenApplicationUserInfo(OpenApplicationUserInfoCondition openApplicationUserInfoCondition) {

        OpenApplicationUserInfoDTO openApplicationUserInfoDTO = new OpenApplicationUserInfoDTO();
        // A null org id selects merchant mode; any org id, even blank, selects org mode.
        if (Objects.isNull(openApplicationUserInfoCondition.getOrgId())) {
            //商户模式
            openApplicationUserInfoDTO = applicationDalMapper.fromAppsecretByMerchantAppid(openApplicationUserInfoCondition.getAppId());
            log.info("-------开放应用 -> 商户模式接入");
            // Only an application whose status byte equals SUCCESS (2) is accepted; a missing
            // application or any other status gives error code 200.
            if (openApplicationUserInfoDTO == null || MerchantApplication.Status.SUCCESS.value != openApplicationUserInfoDTO.getStatus().byteValue()) {
                throw new OpenApplicationException("200", "未被授权，appid有误或者请检查是否审核通过");
            }
            // The DTO from the mapper already holds the merchant id, so a given openid is checked
            // against that merchant.
            openApplicationUserInfoDTO = this.fromMerchantUserIdByMerchantIdAndOpenid(openApplicationUserInfoCondition.getOpenid(), openApplicationUserInfoDTO);
            return openApplicationUserInfoDTO;
        }

        //运、渠模式
        log.info("-------开放应用 -> 运、渠模式接入（获取配置信息请求）：{}", JSON.toJSONString(openApplicationUserInfoCondition));
        // When either merchant number is given, the looked-up merchant replaces the fresh DTO;
        // when neither is given, the DTO stays empty with no merchant id, and the openid step
        // later does nothing.
        if (Objects.nonNull(openApplicationUserInfoCondition.getOutMerchantNo()) || Objects.nonNull(openApplicationUserInfoCondition.getMerchantNo())) {
            //传了merchantNo或者outMerchantNo，判断merchantNo或者outMerchantNo的正确性
            openApplicationUserInfoDTO = applicationDalMapper.fromMerchantByOutMerchantNoOrMerchantNo(
                    openApplicationUserInfoCondition.getMerchantNo(), openApplicationUserInfoCondition.getOutMerchantNo(), openApplicationUserInfoCondition.getOrgId());
            if (openApplicationUserInfoDTO == null) {
                throw new OpenApplicationException("300", "商户号或外部商户号有误");
            }
        }
        // The open application must match both the appid and the org id; a miss gives error code
        // 200.
        InOpenApplication inOpenApplication = applicationDalMapper.fromOpenApplicationByAgentAppid(openApplicationUserInfoCondition.getAppId(), openApplicationUserInfoCondition.getOrgId());
        if (inOpenApplication == null) {
            throw new OpenApplicationException("200", "未被授权，appid有误或者appid已被禁用或者机构号有误");
        }
        // In org mode the returned appid and appsecret come from the open application record, its
        // key serving as the secret.
        openApplicationUserInfoDTO.setAppid(inOpenApplication.getAppId());
        openApplicationUserInfoDTO.setAppsecret(inOpenApplication.getKey());

        // Runs after the appid and secret are set, and may throw error 300 for an unknown openid.
        openApplicationUserInfoDTO = this.fromMerchantUserIdByMerchantIdAndOpenid(openApplicationUserInfoCondition.getOpenid(), openApplicationUserInfoDTO);

        log.info("-------开放应用 -> 运、渠模式接入（获取配置信息返回）：{}", JSON.toJSONString(openApplicationUserInfoCondition));
        return openApplicationUserInfoDTO;
    }

    /**
     * Fills in the store and merchant user for an openid within the DTO's merchant, returning the
     * same DTO it was given.
     */
    private OpenApplicationUserInfoDTO fromMerchantUserIdByMerchantIdAndOpenid(String openId, OpenApplicationUserInfoDTO dto) {
        // Skipped when the openid or the merchant id is null, leaving storeId and merchantUserId
        // unset.
        if(openId !=null && dto.getMerchantId()!=null){
            OpenApplicationUserInfoDTO openUserInfoDTO = applicationDalMapper.fromMerchantUserByOpenidAndMerchantId(dto.getMerchantId(), openId);
            if(Objects.isNull(openUserInfoDTO)){
                throw new OpenApplicationException("300", "openid有误");
            }
            dto.setStoreId(openUserInfoDTO.getStoreId());
            dto.setMerchantUserId(openUserInfoDTO.getMerchantUserId());
        }
        return dto;
    }
}
