/*
 * Read side for merchant applications. It looks up applications by appId or appId plus secret,
 * pages a merchant user's applications, returns one application's details, and resolves the
 * configuration an open-platform caller needs. The paging and detail methods first turn a merchant
 * user id into that user's merchant id through MerchantUserRepository and scope the read to it.
 * fromOpenApplicationUserInfo picks between a merchant mode, when no orgId is given, and an
 * organization mode. Both modes end in the private openid check, which may replace the merchant
 * user id in the result.
 */
package com.brivitra.application.query;

import com.alibaba.fastjson.JSON;
import com.brivitra.application.query.condition.ApplicationListCondition;
import com.brivitra.application.query.condition.OpenApplicationUserInfoCondition;
import com.brivitra.application.query.dal.mapper.ApplicationDalMapper;
import com.brivitra.application.query.dto.ApplicationInfoDTO;
import com.brivitra.application.query.dto.ApplicationListDTO;
import com.brivitra.application.query.dto.OpenApplicationUserInfoDTO;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.domain.application.exception.OpenApplicationException;
import com.brivitra.domain.application.model.MerchantApplication;
import com.brivitra.domain.application.model.MerchantApplicationId;
import com.brivitra.domain.application.model.MerchantApplicationRepository;
import com.brivitra.domain.identityaccess.model.MerchantUser;
import com.brivitra.domain.identityaccess.model.MerchantUserId;
import com.brivitra.domain.identityaccess.model.MerchantUserRepository;
import com.brivitra.domain.merchant.exception.MerchantNotExistsException;
import com.brivitra.domain.upload.service.UploadFileService;
import com.brivitra.partner.platform.model.InMerchantUser;
import com.brivitra.partner.platform.model.InOpenApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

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
     * 根据appId得到应用信息
     */
    public MerchantApplication fromAppId(String appId){
        // Returns exactly what the repository gives, or null when no application has this appId.
        MerchantApplication merchantApplication = merchantApplicationRepository.fromAppId(appId);
        if(merchantApplication == null) {
            return null;
        }
        return merchantApplication;
    }

    /**
     * 根据appId和appSecret得到应用信息
     */

    public MerchantApplication fromAppIdAndAppSecret(String appId,String appSecret){
        // Null unless the appId and the secret match one stored application together.
        MerchantApplication merchantApplication = merchantApplicationRepository.fromAppIdAndAppSecret(appId,appSecret);
        if(merchantApplication == null) {
            return null;
        }
        return merchantApplication;
    }

    /**
     * 查询当前商户下的所有应用
     */
    public PagingResult<ApplicationListDTO> applicationSearch(ApplicationListCondition applicationListCondition){
        // An unknown merchant user throws MerchantNotExistsException instead of returning an empty
        // page.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(applicationListCondition.getMerchantUserId()));
        if (merchantUser == null){
            throw new MerchantNotExistsException();
        }
        // The condition passed in is changed in place. Its merchant id is overwritten with the
        // user's merchant, and both the count and list queries then filter on it.
        applicationListCondition.setMerchantId(merchantUser.getMerchantId().getId());
        PagingResult<ApplicationListDTO> pagingResult = new PagingResult<>();
        int totalCount = applicationDalMapper.applicationSearchCount(applicationListCondition);
        // The list query runs only when the count is above zero. With zero, the page gets an empty
        // list and the total keeps PagingResult's default.
        if (totalCount>0){
            pagingResult.setTotal(totalCount);
            List<ApplicationListDTO> applicationListDTOS = applicationDalMapper.applicationSearch(applicationListCondition);
            pagingResult.setItems(applicationListDTOS);
        }else {
            List<ApplicationListDTO> applicationListDTOS = new ArrayList<>();
            pagingResult.setItems(applicationListDTOS);
        }

        return pagingResult;
    }


    public ApplicationInfoDTO details(Long merchantUserId,Long id){
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
        if (merchantUser == null){
            throw new MerchantNotExistsException();
        }
        ApplicationInfoDTO applicationInfoDTO = new ApplicationInfoDTO();
        // Returns null both when the id is unknown and when the application belongs to another
        // merchant, so callers cannot tell the two apart.
        MerchantApplication merchantApplication = merchantApplicationRepository.fromId(new MerchantApplicationId(id));
        if (merchantApplication == null || !Objects.equals(merchantApplication.getMerchantId().getId(), merchantUser.getMerchantId().getId())){
            return null;
        }
        // Copies matching properties, then replaces status and isShow with the value fields of
        // their enums.
        BeanUtils.copyProperties(merchantApplication,applicationInfoDTO);
        applicationInfoDTO.setStatus(merchantApplication.getStatus().value);
        applicationInfoDTO.setIsShow(merchantApplication.getIsShow().value);
        // A stored picture key is swapped for a download URL from UploadFileService. A null or
        // empty key stays as it is.
        if (applicationInfoDTO.getApplicationPicture() != null && !"".equals(applicationInfoDTO.getApplicationPicture())){
            applicationInfoDTO.setApplicationPicture(uploadFileService.getDownloadUrl(applicationInfoDTO.getApplicationPicture()));
        }
        return applicationInfoDTO;
    }

    /**
     * 根据appid 获取应用的基本信息和商户的id
     */
    public OpenApplicationUserInfoDTO fromOpenApplicationUserInfo(OpenApplicationUserInfoCondition openApplicationUserInfoCondition) {
        OpenApplicationUserInfoDTO openApplicationUserInfoDTO = new OpenApplicationUserInfoDTO();
        //开放应用的请求参数
        if(Objects.isNull(openApplicationUserInfoCondition.getOrgId())){

            // Merchant mode: the mapper result replaces the empty DTO created above. It must exist
            // and have a status equal to MerchantApplication.Status.SUCCESS's value, compared as
            // bytes.
            openApplicationUserInfoDTO = applicationDalMapper.fromAppsecretByMerchantAppid(openApplicationUserInfoCondition.getAppId());

            log.info("-------开放应用 -> 商户模式接入" );
            if(openApplicationUserInfoDTO == null || MerchantApplication.Status.SUCCESS.value != openApplicationUserInfoDTO.getStatus().byteValue()){
                throw new OpenApplicationException("200","未被授权，appid有误或者请检查是否审核通过");
            }
            openApplicationUserInfoDTO.setMerchantUserId(fromMerchantUserIdByMerchantIdAndOprnId(openApplicationUserInfoCondition.getOpenid(),openApplicationUserInfoDTO.getMerchantId(),openApplicationUserInfoDTO.getMerchantUserId()));
            return openApplicationUserInfoDTO;
        }else{
            log.info("-------开放应用 -> 运、渠模式接入（获取配置信息请求）：{}", JSON.toJSONString(openApplicationUserInfoCondition));
            // Organization mode: a merchant number or outside merchant number, if either is given,
            // must match a merchant under this orgId. If neither is given, the DTO stays the empty
            // one created above, so merchantId is null and the openid check below changes nothing.
            if(Objects.nonNull(openApplicationUserInfoCondition.getOutMerchantNo()) || Objects.nonNull(openApplicationUserInfoCondition.getMerchantNo())){
                openApplicationUserInfoDTO = applicationDalMapper.fromMerchantByOutMerchantNoOrMerchantNo(openApplicationUserInfoCondition.getMerchantNo(),openApplicationUserInfoCondition.getOutMerchantNo(),openApplicationUserInfoCondition.getOrgId());
                if(openApplicationUserInfoDTO == null){
                    throw new OpenApplicationException("300","商户号或外部商户号有误");
                }
            }
            //运渠参数为orgId、appid，则应该从OrganizationOpenApplication去获取
            InOpenApplication inOpenApplication = applicationDalMapper.fromOpenApplicationByAgentAppid(openApplicationUserInfoCondition.getAppId(), openApplicationUserInfoCondition.getOrgId());
            if(inOpenApplication == null){
                throw new OpenApplicationException("200","未被授权，appid有误或者appid已被禁用或者机构号有误");
            }
            //appsecret
            openApplicationUserInfoDTO.setAppsecret(inOpenApplication.getKey());
            openApplicationUserInfoDTO.setMerchantUserId(this.fromMerchantUserIdByMerchantIdAndOprnId(openApplicationUserInfoCondition.getOpenid(),openApplicationUserInfoDTO.getMerchantId(),openApplicationUserInfoDTO.getMerchantUserId()));
        }
        log.info("-------开放应用 -> 运、渠模式接入（获取配置信息返回）：{}", JSON.toJSONString(openApplicationUserInfoCondition));
        return openApplicationUserInfoDTO;
    }

    /**
     * openid 验证
     */
    private Long fromMerchantUserIdByMerchantIdAndOprnId(String openod,Long merchantId,Long merchantUserId){
        InMerchantUser inMerchantUser = null;
        // Example with merchantId 7. An openid unknown everywhere returns the passed
        // merchantUserId unchanged. An openid bound to merchant 7 returns that user's id. An
        // openid known only under another merchant throws the openid error 300.
        if(openod != null && merchantId != null){
            inMerchantUser = applicationDalMapper.fromMerchantUserByOpenid(openod);
            if(inMerchantUser != null){
                inMerchantUser = applicationDalMapper.fromMerchantUserByOpenidAndMerchantId(merchantId,openod);
                if(inMerchantUser == null){
                    throw new OpenApplicationException("300","openid有误");
                }
                merchantUserId = inMerchantUser.getId();
            }
        }
        return merchantUserId;
    }


}
