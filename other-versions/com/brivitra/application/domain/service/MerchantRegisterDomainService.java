/*
 * Registers merchants coming in through the open platform and pushes their registration result
 * back to the caller. merchantApply creates a unique token and rejects an outside merchant number
 * already known to either the register or the open-merchant-number repository. It then saves the
 * register together with a push-tracking record holding the retry interval list. callback later
 * loads that register through the merchant's flag id, marks it in process, and posts the result to
 * its return URL once per interval entry, stopping at the first SUCCESS reply. Both methods run in
 * a transaction rolled back on any exception.
 */
package com.brivitra.application.domain.service;

import com.brivitra.application.domain.exception.OpenApplicationException;
import com.brivitra.application.domain.model.MerchantRegister;
import com.brivitra.application.domain.model.MerchantRegisterId;
import com.brivitra.application.domain.model.MerchantRegisterRepository;
import com.brivitra.application.domain.model.MerchantRegisterReturnBackr;
import com.brivitra.application.domain.model.MerchantRegisterReturnBackrRepository;
import com.brivitra.application.domain.model.OpenMerchantNo;
import com.brivitra.application.domain.model.OpenMerchantNoRepository;
import com.brivitra.application.domain.result.MerchantApplyResult;
import com.brivitra.application.domain.service.model.MerchantApply;
import com.brivitra.commons.HttpService;
import com.brivitra.commons.RandomDigital;
import com.brivitra.merchant.domain.model.MerchantId;
import com.brivitra.partner.platform.dao.InMerchantMapper;
import com.brivitra.partner.platform.model.InMerchant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Component
public class MerchantRegisterDomainService {

    // 回调推送的重试间隔列表，逗号分隔，每项对应一次推送
    private String RETURN_TIME_LIST = "5,5,5,5,5,5,5,5,5,5,5,5,5";

    @Autowired
    private MerchantRegisterRepository merchantRegisterRepository;

    @Autowired
    private MerchantRegisterReturnBackrRepository merchantRegisterReturnBackrRepository;

    @Autowired
    private OpenMerchantNoRepository openMerchantNoRepository;

    @Autowired
    private InMerchantMapper merchantMapper;

    @Transactional(rollbackFor = Exception.class)
    public MerchantApplyResult merchantApply(MerchantApply merchantApply){

        String token = null;

        MerchantRegister register ;

        // 生成不重复的token
        do{
            register = null;
            try {
                // The token is the yyyyMMddHHmmssS time plus RandomDigital.randomOnlyNumber(10).
                // If the lookup throws, register stays null and the loop ends with this token
                // unchecked.
                token = new SimpleDateFormat("yyyyMMddHHmmssS").format(new Date())+ RandomDigital.randomOnlyNumber(10);
                register = merchantRegisterRepository.fromToken(token);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        while (register != null) ;

        // The outside merchant number must be absent from both repositories. A hit in either
        // throws the same 300 error before anything is saved.
        MerchantRegister register1 = merchantRegisterRepository.fromOutMerchantNo(merchantApply.getOutMerchantNo());

        if(register1 != null) {
            throw new OpenApplicationException("300","外部商户号已存在");
        }

        OpenMerchantNo openMerchantNo = openMerchantNoRepository.fromOutMerchantNo(merchantApply.getOutMerchantNo());
        if(openMerchantNo != null) {
            throw new OpenApplicationException("300","外部商户号已存在");
        }

        MerchantRegister merchantRegister = new MerchantRegister(merchantApply.getMerchantName(), merchantApply.getContactName(),
                merchantApply.getMobilePhone(), merchantApply.getEmail(), merchantApply.getAddress(), merchantApply.getReturnUrl(),
                merchantApply.getAppid(), merchantApply.getOrgId(), merchantApply.getOutMerchantNo(), token);

        merchantRegisterRepository.save(merchantRegister);

        // The tracking record is linked by the register's id and receives RETURN_TIME_LIST, which
        // callback later splits into attempts.
        MerchantRegisterReturnBackr merchantRegisterReturnBackr = new MerchantRegisterReturnBackr(merchantRegister.getId(), RETURN_TIME_LIST);
        merchantRegisterReturnBackrRepository.save(merchantRegisterReturnBackr);

        MerchantApplyResult merchantApplyResult = new MerchantApplyResult();
        merchantApplyResult.setOutMerchantNo(merchantApply.getOutMerchantNo());

        return merchantApplyResult;
    }


    @Transactional(rollbackFor = Exception.class)
    public void callback(MerchantId merchantId){

        if(merchantId == null)
            throw new OpenApplicationException("300","商户有误");

        InMerchant merchant = merchantMapper.selectByPrimaryKey(merchantId.getId());
        if(merchant == null)
            throw new OpenApplicationException("300","商户有误");

        // Registers are found by the merchant's flag id. A missing register, or one already marked
        // RETURN, ends the call quietly, so repeated callbacks do not post again.
        MerchantRegister merchantRegister = merchantRegisterRepository.fromMerchantNo(merchant.getFlagId());

        if(merchantRegister == null){
            log.info("查询不到商户入驻信息...");
            return;
        }

        if(MerchantRegister.ReturnStatus.RETURN == merchantRegister.getReturnStatus()){
            log.info("商户入驻已回调...");
            return;
        }

        try {
            MerchantRegisterReturnBackr merchantRegisterReturnBackr = merchantRegisterReturnBackrRepository.fromMerchantRegisterId(merchantRegister.getId());
            if(merchantRegisterReturnBackr == null)
                throw new OpenApplicationException("300","获取回调信息错误");

            StringBuilder stringBuilder = new StringBuilder("code=0");
            stringBuilder.append("&merchant_no=").append(merchantRegister.getMerchantNo());
            stringBuilder.append("&out_merchant_no=").append(merchantRegister.getOutMerchantNo());
            stringBuilder.append("&status=").append(merchantRegister.getStatus().value);
            log.info("returnURL="+merchantRegister.getReturnUrl()+"  param="+stringBuilder.toString());
            // Each comma-separated entry is one attempt. The list comes from the stored tracking
            // record, not from RETURN_TIME_LIST directly.
            String[] returnTimes = merchantRegisterReturnBackr.getReturnTimeList().split(",");
            String result = null;
            //正在发送
            merchantRegister.editStatus(MerchantRegister.Status.PROCESS);
            merchantRegisterRepository.update(merchantRegister);
            for (String returnTime : returnTimes) {
                try {
                    // The attempt count is raised and saved before each post, so it also counts
                    // attempts whose post throws.
                    merchantRegisterReturnBackr.editAddReturnCount();
                    merchantRegisterReturnBackrRepository.update(merchantRegisterReturnBackr);
                    result = HttpService.sendPost(merchantRegister.getReturnUrl(), stringBuilder.toString());
                    log.info("推送次数{},第三方api签约推送返回{}", merchantRegisterReturnBackr.getReturnCount(), result);

                    // The reply is upper-cased before matching, so success or Success also ends
                    // the loop and marks the register RETURN.
                    if (Objects.nonNull(result) && "SUCCESS".equals(result.toUpperCase())) {
                        merchantRegister.editReturnStatus(MerchantRegister.ReturnStatus.RETURN);
                        merchantRegisterRepository.update(merchantRegister);
                        break;
                    } else {
                        // Long.parseLong throws on a non-numeric entry. That is caught below like
                        // a failed post, and the loop moves on without sleeping.
                        TimeUnit.SECONDS.sleep(Long.parseLong(returnTime));
                    }
                }catch (Exception e){
                    // An error in one attempt is printed and the next entry is tried. An exception
                    // skips that entry's sleep.
                    e.printStackTrace();
                }
            }

        }catch (Exception e){
            // Errors outside the loop, such as a missing tracking record, are printed and rethrown
            // so the transaction rolls back.
            e.printStackTrace();
            throw e;
        }
    }

}
